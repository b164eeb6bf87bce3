/* Stand-in for the AdMob full-screen ad: it never loads, so it never shows or calls its listener. */
package com.google.android.gms.ads;

public class InterstitialAd {

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
