/*
 * Show callbacks for an ad loaded by LogAdLoadCallback. Every override clears slot.ad. e mutes the
 * volume, while b and c restore it, and each logs a message. None of them finishes the activity.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.util.Log;

import k0.l_2;

class LogAdListener extends l_2 {
    private final LogAdLoadCallback owner;

    LogAdListener(LogAdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void b() {
        super.b();
        // Clearing the slot means showAdFlow no longer finds this ad. The volume saved when e
        // muted it is then written back.
        owner.slot.ad = null;
        AdManager.setVolumeMuted(false, owner.context);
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
        Log.d("TAG", "The ad failed to show.");
    }
}
