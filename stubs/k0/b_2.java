// Stand-in for the ad SDK, which cannot be had here.
package k0;

public class b_2 {
    public b_2(int code, String message, String domain) {
    }
}
