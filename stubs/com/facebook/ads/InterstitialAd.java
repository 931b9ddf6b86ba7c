// Stand-in for the interstitial ad of an ad service that is not served here. Nothing ever loads, so isAdLoaded()
// answers false and nothing is shown.
package com.facebook.ads;

import android.content.Context;

/**
 * The placement id is ignored; the real class loads ads.
 */
public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
