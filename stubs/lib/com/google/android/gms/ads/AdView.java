// Stand-in for the AdMob ads library: it loads no ad (every request ends in no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No fill: the view stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
