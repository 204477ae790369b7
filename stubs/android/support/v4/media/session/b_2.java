// Stand-in for the ad SDK, which cannot be had here.
package android.support.v4.media.session;

public final class b_2 {
    public static void a(Object o) {
        if (o != null) throw new ClassCastException();
    }
}
