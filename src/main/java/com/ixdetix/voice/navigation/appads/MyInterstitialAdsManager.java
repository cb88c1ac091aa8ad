/*
 * Wraps one AdMob interstitial whose load starts in the constructor and finishes asynchronously,
 * storing the ad in interstitial_ad. ShowInterstitialAd either shows that ad and reports success
 * when it is dismissed, or reports success at once; subclasses supply both outcome callbacks.
 */
package com.ixdetix.voice.navigation.appads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixdetix.voice.navigation.EUGeneralClass;
import com.ixdetix.voice.navigation.EUGeneralHelper;
import com.ixdetix.voice.navigation.FireBaseInitializeApp;

/**
 * Loads an interstitial when ads are not removed and the device is online. onSuccessInterstitialAd
 * comes once the shown ad is closed, or at once when there is no ad to show.
 */
public abstract class MyInterstitialAdsManager {
    /**
     * Null until a load succeeds and again after the ad is dismissed, so each loaded ad is shown
     * at most once.
     */
    private InterstitialAd interstitial_ad;

    public MyInterstitialAdsManager(Activity activity) {
        // This early return leaves the ad null without calling onFailedInterstitialAd; only a real
        // load failure calls it.
        if (FireBaseInitializeApp.IsAdPurchased() || !EUGeneralClass.isOnline(activity)) {
            return;
        }
        InterstitialAd.load(activity, EUGeneralHelper.ad_mob_interstitial_ad_id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitial_ad = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("Interstitial", error.getMessage());
                interstitial_ad = null;
                onFailedInterstitialAd();
            }
        });
    }

    public void ShowInterstitialAd(Activity activity) {
        // Also taken when the show comes before onAdLoaded, since loading is asynchronous.
        if (interstitial_ad == null) {
            onSuccessInterstitialAd();
            return;
        }
        interstitial_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before the callback, so a second call takes the no-ad path instead of
                // showing a used ad.
                interstitial_ad = null;
                onSuccessInterstitialAd();
            }
        });
        interstitial_ad.show(activity);
    }

    public abstract void onFailedInterstitialAd();

    public abstract void onSuccessInterstitialAd();
}
