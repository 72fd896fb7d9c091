/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): an ad request that no
 * server ever answers.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
