// Stand-in for the AdMob ads library: it loads no ad (every request ends in no fill).
package com.google.android.gms.ads;

public final class LoadAdError {
    private final String message;

    public LoadAdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
