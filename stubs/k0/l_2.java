// Stand-in for the ad SDK, which cannot be had here.
package k0;

public abstract class l_2 {
    public void a() {}
    public void b() {}
    public void c(b_2 error) {}
    public void d() {}
    public void e() {}
}
