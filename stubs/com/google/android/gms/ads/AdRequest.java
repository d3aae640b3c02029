package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads request (play-services-ads is not served here): it carries nothing.
 */
public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
