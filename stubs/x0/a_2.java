// Stand-in for the ad SDK, which cannot be had here.
package x0;

import android.app.Activity;
import android.content.Context;
import k0.StandIn;
import k0.l_2;

public class a_2 {
    private l_2 callback;
    private boolean shown;

    a_2() {
    }

    public static void b(Context context, String unitId, k0.g_2 request, final b_2 loadCallback) {
        // Unit id and request are ignored in this stub; only StandIn.loadsSucceed decides the
        // outcome, unlike the SDK, which requests an ad.
        StandIn.post(() -> { if (StandIn.loadsSucceed) loadCallback.b(new a_2()); else loadCallback.a(StandIn.noFill()); });
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        final l_2 cb = callback;
        final boolean again = shown;
        shown = true;
        if (cb == null) return;
        if (again) { StandIn.post(() -> cb.c(new k0.b_2(1, "The ad has already been shown.", "stand-in"))); return; }
        StandIn.post(cb::e);
        StandIn.post(cb::d);
        StandIn.post(cb::b);
    }
}
