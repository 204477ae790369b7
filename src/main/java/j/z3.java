package j$.util.stream;

import j$.util.Spliterator;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * Holds the most recent int pushed through accept in f; e hands that value to a consumer, so each
 * element passes through this one field on its way out.
 */
final class z3 extends B3 implements j$.util.Y_2, IntConsumer {

    int f;

    public z3(Spliterator spliterator, long start, long end) {
        super(spliterator, start, end);
    }

    @Override
    protected final Spliterator c(Spliterator spliterator) {
        // Splits produce a sibling that shares this instance as parent, so both halves draw on the
        // same start/end window.
        return new z3((j$.util.Y_2) spliterator, this);
    }

    public z3(Spliterator spliterator, E3 parent) {
        super(spliterator, parent);
    }

    @Override
    protected final void e(Object obj) {
        ((IntConsumer) obj).accept(this.f);
    }

    @Override
    public final void accept(int i) {
        // Only records the value; delivery happens later in e, so the field must be read before
        // the next accept overwrites it.
        this.f = i;
    }

    @Override
    protected final i3 h(int i) {
        return new g3(i);
    }

    @Override
    public final IntConsumer andThen(IntConsumer intConsumer) {
        return j$.com.android.tools.r8.a_2.d(this, intConsumer);
    }

    @Override
    public final void forEachRemaining(Consumer consumer) {
        j$.util.d_2.b(this, consumer);
    }

    @Override
    public final boolean tryAdvance(Consumer consumer) {
        return j$.util.d_2.g(this, consumer);
    }
}
