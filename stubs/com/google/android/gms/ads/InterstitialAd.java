// Stand-in for the Google Mobile Ads SDK, which is not served here: loading marks the ad loaded at
// once, and showing logs it and clears that mark. No ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.d("InterstitialAd", "Interstitial " + adUnitId + " shown.");
        loaded = false;
    }
}
