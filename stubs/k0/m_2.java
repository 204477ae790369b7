// Stand-in for the ad SDK, which cannot be had here.
package k0;

public final class m_2 extends b_2 {
    public m_2(int code, String message, String domain) {
        super(code, message, domain);
    }
}
