// Stand-in for an ad of an interstitial ad service that is not served here.
package com.facebook.ads;

/**
 * Empty here; the real Ad declares methods.
 */
public interface Ad {
}
