// Stand-in for the ad SDK, which cannot be had here.
package k0;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    public static volatile boolean loadsSucceed = true;
    public static volatile boolean grantReward = false;

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static m_2 noFill() {
        return new m_2(3, "No fill.", "stand-in");
    }
}
