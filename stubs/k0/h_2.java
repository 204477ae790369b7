// Stand-in for the ad SDK, which cannot be had here.
package k0;

import android.content.Context;

public final class h_2 {
    public static final h_2 i = new h_2(320, 50);
    public static final h_2 m = new h_2(300, 250);
    public static final h_2 DEFAULT_SIZE = i;
    public static final h_2 CUSTOM_SIZE = m;

    private h_2(int wDp, int hDp) {
    }

    public static h_2 fromScreen(Context context, int widthDp) {
        return new h_2(widthDp, 50);
    }
}
