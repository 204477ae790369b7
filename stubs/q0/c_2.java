// Stand-in for the ad SDK, which cannot be had here.
package q0;

public interface c_2 {
    void a(b_2 status);
}
