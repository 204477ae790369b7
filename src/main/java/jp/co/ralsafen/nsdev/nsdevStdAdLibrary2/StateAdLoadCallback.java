/*
 * Load result handler created once per slot by loadAdFull and reused on each later load of that
 * slot. On a successful load it stores the ad and attaches the slot's shared StateAdListener. The
 * path with an m_2 clears the ad and sets loaded.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import k0.m_2;

class StateAdLoadCallback extends x0.b_2 {
    final AdConfig.AdContext context;
    final AdConfig.AdSlot slot;

    StateAdLoadCallback(AdConfig.AdSlot slot, AdConfig.AdContext context) {
        this.slot = slot;
        this.context = context;
    }

    @Override
    public void a(m_2 error) {
        super.a(error);
        slot.ad = null;
        // With no ad but loaded set, showAdFlow can open ISActivity when showAlways and canClose
        // are both true.
        slot.loaded = true;
    }

    @Override
    public void b(Object ad) {
        onAdLoaded((x0.a_2) ad);
    }

    /**
     * The show listener is created once and reused when the slot is loaded again.
     */
    public void onAdLoaded(x0.a_2 ad) {
        // super.b runs before the slot is updated, so the base handling sees the ad first.
        super.b(ad);
        slot.ad = ad;
        if (slot.showListener == null) {
            slot.showListener = new StateAdListener(this);
        }
        slot.ad.c(slot.showListener);
    }
}
