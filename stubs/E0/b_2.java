// Stand-in for the ad SDK, which cannot be had here.
package E0;

public interface b_2 {
    String getType();
    int a();
}
