/* Stand-in for the AdMob full-screen ad: it never loads, so it never shows. */
package com.google.android.gms.ads;

public class InterstitialAd {
    private AdListener listener;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
