package com.ixdetix.voice.navigation;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The application class: initialises FastSave and answers the install source and purchase
 * questions.
 */
public class FireBaseInitializeApp extends AppHelper {
    private static FireBaseInitializeApp application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        FastSave.init(getApplicationContext());
    }

    /**
     * True when this app was installed from Google Play.
     */
    public static boolean IsGooglePlayUser() {
        String installer = application.getPackageManager().getInstallerPackageName(application.getPackageName());
        return "com.android.vending".equals(installer);
    }

    public static boolean IsAdPurchased() {
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }
}
