/*
 * Stand-in for Google Mobile Ads' pre-20 InterstitialAd (an ad service, not rebuilt here).
 * No ad ever loads: isLoaded() is false, so the app goes on without one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
