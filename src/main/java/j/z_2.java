package j$.util.stream;

import j$.util.Spliterator;

import java.util.function.DoubleConsumer;

final class z_2 extends B_2 {
    @Override
    public final h_2 unordered() {
        // Returns this when L() is false; otherwise wraps it in a new stage carrying c3.r.
        return !L() ? this : new u_2(this, c3.r, 1);
    }

    @Override
    public final E_2 parallel_3() {
        parallel_2();
        return (E_2) this;
    }

    @Override
    public final E_2 sequential_3() {
        sequential_2();
        return (E_2) this;
    }

    @Override
    public final Spliterator spliterator() {
        return spliterator_2();
    }

    @Override
    final boolean Q() {
        // This stage never runs an operation of its own, so these hooks are not expected to be
        // reached.
        throw new UnsupportedOperationException();
    }

    @Override
    final o2 R(int i, o2 downstream) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void forEach(DoubleConsumer doubleConsumer) {
        // Sequential runs skip the pipeline machinery and drain the source spliterator directly;
        // parallel runs fall back to the superclass path.
        if (!isParallel()) {
            B_2.Y(T()).forEachRemaining(doubleConsumer);
        } else {
            super.forEach(doubleConsumer);
        }
    }

    @Override
    public final void forEachOrdered(DoubleConsumer doubleConsumer) {
        if (!isParallel()) {
            B_2.Y(T()).forEachRemaining(doubleConsumer);
        } else {
            super.forEachOrdered(doubleConsumer);
        }
    }

    public z_2(Spliterator spliterator, int i, boolean parallel) {
        super(spliterator, i, parallel);
    }
}
