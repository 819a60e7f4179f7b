// Stand-in for the ads SDK (com.google.android.gms.ads): no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad: loaded by loadAd, used up by show. */
public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
