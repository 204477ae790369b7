// Stand-in for the ad SDK, which cannot be had here.
package q0;

public interface b_2 {
}
