package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads full-screen ad (play-services-ads is not served here). There is no
 * ad network, so no ad ever loads: isLoaded() is false and show() shows nothing.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Always false here; Mobile Ads returns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
