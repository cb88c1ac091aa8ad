/*
 * Builds a marker's info window by putting the marker's title into a single view that is inflated
 * once in the constructor and reused for every marker.
 */
package com.ixdetix.voice.navigation;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    View myContentsView;

    public MyInfoWindowAdapter(Activity act) {
        myContentsView = act.getLayoutInflater().inflate(R.layout.custom_map_pin_info, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        TextView txt_place_name = myContentsView.findViewById(R.id.info_window_txt_place_name);
        txt_place_name.setText(marker.getTitle());
        return myContentsView;
    }

    /**
     * Returning null here has no effect because getInfoWindow always returns a view, which
     * replaces the whole window.
     */
    @Override
    public View getInfoContents( Marker marker) {
        return null;
    }
}
