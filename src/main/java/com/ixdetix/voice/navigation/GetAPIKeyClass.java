package com.ixdetix.voice.navigation;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * Fetches the Places API key from get_place_api_key_url on a background thread and keeps it in
 * EUGeneralHelper.place_api_key.
 */
public class GetAPIKeyClass {
    public GetAPIKeyClass(Context context) {
    }

    public void GetPlaceAPIKey() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String key = EUGeneralClass.ReadUrl(AppHelper.get_place_api_key_url).trim();
                    if (!key.isEmpty()) {
                        EUGeneralHelper.place_api_key = key;
                    }
                } catch (IOException e) {
                    Log.e("API Key", e.toString());
                }
            }
        }).start();
    }
}
