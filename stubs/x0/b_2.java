// Stand-in for the ad SDK, which cannot be had here.
package x0;

public abstract class b_2 {
    public void a(k0.m_2 error) {}
    public void b(Object ad) {}
}
