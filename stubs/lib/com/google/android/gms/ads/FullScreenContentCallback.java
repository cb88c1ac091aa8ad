// Stand-in for the AdMob ads library: it loads no ad (every request ends in no fill).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
