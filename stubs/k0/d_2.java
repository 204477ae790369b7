// Stand-in for the ad SDK, which cannot be had here.
package k0;

public abstract class d_2 {
    public void C() {}
    public void d() {}
    public void e(m_2 error) {}
    public void f() {}
    public void h() {}
    public void o() {}
}
