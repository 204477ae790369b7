// Stand-in for the ad SDK, which cannot be had here.
package k0;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandIn {
    public static volatile boolean loadsSucceed = true;
    public static volatile boolean grantReward = false;
    public static volatile boolean showsSucceed = true;

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static m_2 noFill() {
        return new m_2(3, "No fill.", "stand-in");
    }

    /** Draws a banner view as a plain grey placeholder marked "AD". */
    public static void paintBanner(FrameLayout view) {
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinimumHeight(Math.round(50 * view.getResources().getDisplayMetrics().density));
        TextView label = new TextView(view.getContext());
        label.setText("AD");
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Posts a banner load's outcome to its listener, if one is set. */
    public static void loadBanner(final d_2 l) {
        if (l == null) return;
        post(() -> { if (loadsSucceed) l.f(); else l.e(noFill()); });
    }
}
