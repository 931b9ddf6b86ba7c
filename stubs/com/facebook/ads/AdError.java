// Stand-in for an ad error of an interstitial ad service that is not served here.
package com.facebook.ads;

/**
 * Empty here; the real one has codes.
 */
public class AdError {
}
