/*
 * Show callbacks attached by StateAdLoadCallback and kept in slot.showListener. b and c clear the
 * ad, restore the volume and finish when isFinishOnDismiss is true; d mutes and clears the ad; a
 * and e only call super.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import k0.l_2;

class StateAdListener extends l_2 {
    private final StateAdLoadCallback owner;

    StateAdListener(StateAdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        super.a();
    }

    @Override
    public void b() {
        super.b();
        owner.slot.ad = null;
        AdManager.setVolumeMuted(false, owner.context);
        // finishIfNeeded checks the same flag again, so either check alone decides whether the
        // activity finishes.
        if (AdManager.isFinishOnDismiss()) {
            AdManager.finishIfNeeded(owner.context);
        }
    }

    @Override
    public void e() {
        super.e();
    }

    @Override
    public void d() {
        super.d();
        AdManager.setVolumeMuted(true, owner.context);
        // Clears the ad after muting, so showAdFlow does not find this ad again later.
        owner.slot.ad = null;
    }

    @Override
    public void c(k0.b_2 adError) {
        super.c(adError);
        owner.slot.ad = null;
        AdManager.setVolumeMuted(false, owner.context);
        if (AdManager.isFinishOnDismiss()) {
            AdManager.finishIfNeeded(owner.context);
        }
    }
}
