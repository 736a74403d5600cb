/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (see AdView.java): told when the ad loaded
 * or failed to load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
