// Stand-in for the ad SDK, which cannot be had here.
package k0;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class i_2 extends FrameLayout {
    private d_2 listener;

    public i_2(Context context) {
        this(context, null);
    }

    public i_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        StandIn.paintBanner(this);
    }

    public void setAdUnitId(String id) {}

    public void setAdSize(h_2 size) {}

    public void setAdListener(d_2 l) {
        listener = l;
    }

    public void b(g_2 request) {
        // The request is ignored in this stub; the result is only StandIn.loadsSucceed, unlike the
        // SDK, which requests an ad.
        StandIn.loadBanner(listener);
    }

    public void release() {}

    public void pause() {}

    public void resume() {}
}
