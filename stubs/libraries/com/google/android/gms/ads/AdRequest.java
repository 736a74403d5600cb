/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads), which no
 * registry here serves: a request that carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
