// Stand-in for the interstitial listener of an ad service that is not served here. Nothing calls it, as no ad
// loads.
package com.facebook.ads;

public interface g {
    void onError(Ad ad, AdError adError);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
