// Stand-in for the ad SDK, which cannot be had here.
package E0;

import android.app.Activity;
import android.content.Context;
import k0.StandIn;
import k0.l_2;
import k0.p_2;

public class c_2 {
    private l_2 callback;
    private boolean shown;

    c_2() {
    }

    public static void c(Context context, String unitId, k0.g_2 request, final d_2 loadCallback) {
        // Nothing is fetched in this stub: unit id and request are ignored and the outcome depends
        // only on StandIn.loadsSucceed, unlike the SDK, which requests an ad.
        StandIn.post(() -> { if (StandIn.loadsSucceed) loadCallback.b(new c_2()); else loadCallback.a(StandIn.noFill()); });
    }

    public void d(l_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity, final p_2 rewardListener) {
        final l_2 cb = callback;
        final boolean again = shown;
        shown = true;
        if (again || !StandIn.showsSucceed) { if (cb != null) StandIn.post(() -> cb.c(new k0.b_2(1, again ? "The ad has already been shown." : "The ad could not be shown.", "stand-in"))); return; }
        if (cb != null) { StandIn.post(cb::e); StandIn.post(cb::d); }
        if (StandIn.grantReward && rewardListener != null) {
            StandIn.post(() -> rewardListener.a(new b_2() {
                public String getType() { return "stand-in"; }
                public int a() { return 1; }
            }));
        }
        if (cb != null) StandIn.post(cb::b);
    }
}
