// Stand-in for the ad SDK, which cannot be had here.
package l0;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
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
        StandIn.paintBanner(this);
    }

    public void setAdSize(h_2 size) {}

    public void setAdUnitId(String id) {}

    public void setAdListener(d_2 l) {
        listener = l;
    }

    public void e(a_2 request) {
        // The request is ignored in this stub; the result is only StandIn.loadsSucceed, posted
        // later, unlike the SDK, which requests an ad.
        StandIn.loadBanner(listener);
    }

    public void release() {}

    public void pause() {}

    public void resume() {}
}
