/*
 * Both public show methods differ only in the AdMob unit id they pass to LoadBanner, which does
 * all the work.
 */
package com.ixdetix.voice.navigation.appads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixdetix.voice.navigation.EUGeneralClass;
import com.ixdetix.voice.navigation.EUGeneralHelper;
import com.ixdetix.voice.navigation.FireBaseInitializeApp;

/**
 * Loads the banners into a screen's ad_layout, or hides it when ads are removed or offline.
 */
public class AdNetworkClass {
    public static void ShowBannerAd(Activity activity, View ad_layout) {
        LoadBanner(activity, ad_layout, EUGeneralHelper.ad_mob_banner_ad_id);
    }

    public static void ShowBannerRectangleAd(Activity activity, View ad_layout) {
        LoadBanner(activity, ad_layout, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
    }

    public static void HideAdLayout(View ad_layout) {
        ad_layout.setVisibility(View.GONE);
    }

    private static void LoadBanner(Activity activity, View ad_layout, String ad_unit_id) {
        // Checked on every call, so a purchase or a lost connection hides a layout that showed an
        // ad before.
        if (FireBaseInitializeApp.IsAdPurchased() || !EUGeneralClass.isOnline(activity)) {
            HideAdLayout(ad_layout);
            return;
        }
        // Made visible again here, since an earlier call may have set it GONE.
        ad_layout.setVisibility(View.VISIBLE);
        // A new AdView each time; clearing the container first keeps repeated calls from stacking
        // banners. The casts need ad_layout to be a ViewGroup.
        AdView ad_view = new AdView(activity);
        ad_view.setAdUnitId(ad_unit_id);
        ((ViewGroup) ad_layout).removeAllViews();
        ((ViewGroup) ad_layout).addView(ad_view);
        ad_view.loadAd(new AdRequest.Builder().build());
    }
}
