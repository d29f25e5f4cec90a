// Plain stand-in for the AppLovin MAX ad SDK (not served; an ad service is not rebuilt): a full-screen ad that loads at once, and on show is
// displayed, paid (no revenue) and hidden, as a user closing it would; or, while a test sets StandInAd.failDisplay, fails to display.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    final StandInAd ad;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(MaxAdFormat format, String adUnitId) {
        ad = new StandInAd(format, adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        // Always loads, with no network request; the SDK may report onAdLoadFailed instead.
        StandInAd.post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    void show() {
        if (!ready) return;
        ready = false;
        if (StandInAd.failDisplay) {
            StandInAd.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(ad, new MaxError() {
                    @Override public int getCode() { return -23; }
                    @Override public String getMessage() { return "display failed"; }
                });
            });
            return;
        }
        // All of this comes in one main-thread event with nothing on screen; the SDK waits for the
        // user to close the ad.
        StandInAd.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            onShown();
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    void onShown() {
    }
}
