// Stand-in for the ad SDK, which cannot be had here.
package k0;

public class g_2 {
    protected g_2() {
    }

    public static class a_2 {
        public a_2() {
        }

        public g_2 g() {
            return new g_2();
        }
    }
}
