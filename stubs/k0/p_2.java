// Stand-in for the ad SDK, which cannot be had here.
package k0;

public interface p_2 {
    void a(E0.b_2 item);
}
