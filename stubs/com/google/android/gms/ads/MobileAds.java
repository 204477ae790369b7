// Stand-in for the ad SDK, which cannot be had here.
package com.google.android.gms.ads;

import android.content.Context;
import k0.StandIn;

public class MobileAds {
    public static void a(Context context, final q0.c_2 listener) {
        StandIn.post(() -> listener.a(new q0.b_2() {}));
    }

    public static void b(k0.t_2 configuration) {}
}
