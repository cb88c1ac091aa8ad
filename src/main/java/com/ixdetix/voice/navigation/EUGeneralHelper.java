package com.ixdetix.voice.navigation;

/**
 * Values and flags shared between the screens.
 */
public class EUGeneralHelper {
    public static final String REMOVE_ADS_PRODUCT_ID = "remove_ads";

    public static String ad_mob_banner_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_banner_rectangle_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Places API key, filled by GetAPIKeyClass and sent with the autocomplete and directions
     * requests.
     */
    public static String place_api_key = "";

    public static boolean is_ad_closed = false;
    public static boolean is_show_open_ad = false;
    /**
     * True when RouteListActivity is opened from the history, so the search is not saved again.
     */
    public static boolean is_come_from_history = false;
}
