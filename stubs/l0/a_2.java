// Stand-in for the ad SDK, which cannot be had here.
package l0;

public final class a_2 extends k0.g_2 {
    public static final class a_3 {
        public a_3() {
        }

        public l0.a_2 g() {
            return new l0.a_2();
        }
    }
}
