// Stand-in for the ad SDK, which cannot be had here.
package l0;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import k0.StandIn;
import k0.d_2;
import k0.h_2;

public class b_2 extends FrameLayout {
    private d_2 listener;

    public b_2(Context context) {
        this(context, null);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(Math.round(50 * context.getResources().getDisplayMetrics().density));
        TextView label = new TextView(context);
        label.setText("AD");
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAdSize(h_2 size) {}

    public void setAdUnitId(String id) {}

    public void setAdListener(d_2 l) {
        listener = l;
    }

    public void e(a_2 request) {
        final d_2 l = listener;
        if (l == null) return;
        StandIn.post(() -> { if (StandIn.loadsSucceed) l.f(); else l.e(StandIn.noFill()); });
    }

    public void release() {}

    public void pause() {}

    public void resume() {}
}
