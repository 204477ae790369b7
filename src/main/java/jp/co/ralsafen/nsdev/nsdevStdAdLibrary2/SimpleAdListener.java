/*
 * Show callbacks for ads loaded through loadInterstitial. They match LogAdListener, except that b
 * and c also call AdManager.finishIfNeeded, so the activity closes after those callbacks whenever
 * finishOnDismiss is set.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.util.Log;

import k0.l_2;

class SimpleAdListener extends l_2 {
    private final SimpleAdLoadCallback owner;

    SimpleAdListener(SimpleAdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void b() {
        super.b();
        owner.slot.ad = null;
        AdManager.setVolumeMuted(false, owner.context);
        // Runs after the volume is restored. It finishes only when finishOnDismiss is set, which
        // is what lets showAdFlow return early after handing control to the ad.
        AdManager.finishIfNeeded(owner.context);
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void e() {
        super.e();
        AdManager.setVolumeMuted(true, owner.context);
        owner.slot.ad = null;
        Log.d("TAG", "The ad was shown.");
    }

    @Override
    public void c(k0.b_2 adError) {
        super.c(adError);
        owner.slot.ad = null;
        AdManager.setVolumeMuted(false, owner.context);
        AdManager.finishIfNeeded(owner.context);
        Log.d("TAG", "The ad failed to show.");
    }
}
