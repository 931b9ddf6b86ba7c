// Stand-in for the interstitial ad of an ad service that is not served here: a() loads, b() destroys, c() tells
// whether one is loaded, d() shows it. Nothing ever loads, so c() answers false and nothing is shown.
package com.facebook.ads;

import android.content.Context;

public class f {
    public f(Context context, String placementId) {
    }

    public void a(g listener) {
    }

    public void a() {
    }

    public void b() {
    }

    public boolean c() {
        return false;
    }

    public void d() {
    }
}
