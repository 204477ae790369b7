/*
 * Handles the result of a load started by loadInterstitialWithCallback. On success it stores the
 * ad in the slot and attaches a new LogAdListener; the path that receives an m_2 clears slot.ad.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.util.Log;

import k0.m_2;

class LogAdLoadCallback extends x0.b_2 {
    final AdConfig.AdContext context;
    final AdConfig.AdSlot slot;

    LogAdLoadCallback(AdConfig.AdSlot slot, AdConfig.AdContext context) {
        this.slot = slot;
        this.context = context;
    }

    @Override
    public void a(m_2 error) {
        slot.ad = null;
    }

    @Override
    public void b(Object ad) {
        // Casts the loaded object and hands it to onAdLoaded.
        onAdLoaded((x0.a_2) ad);
    }

    public void onAdLoaded(x0.a_2 ad) {
        slot.ad = ad;
        slot.ad.c(new LogAdListener(this));
        Log.i("ContentValues", "onAdLoaded");
    }
}
