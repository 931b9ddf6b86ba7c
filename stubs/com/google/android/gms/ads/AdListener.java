// Stand-in for the banner listener of an ad service that is not served here. Nothing calls it, as no ad loads.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here, not the real listener's other callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
