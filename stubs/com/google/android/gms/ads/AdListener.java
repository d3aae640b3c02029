package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads listener (play-services-ads is not served here). The stand-in ads
 * never load, so none of these is ever called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
