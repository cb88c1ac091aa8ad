/*
 * Shows the coordinates stored in AppHelper, their reverse-geocoded address and a map pin there.
 * onCreate reads the shared latitude and longitude, resolves the address on the calling thread
 * through GetAddress, fills three text views and requests the map. onMapReady then reuses
 * PlaceRouteNavigationActivity.ShowPlaceMarker with the same point, using the address as the
 * marker title.
 */
package com.ixdetix.voice.navigation;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The current coordinates, their address and a marker there.
 */
public class LocationAddressActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Kept as fields because onMapReady runs later, after the map loads asynchronously.
     */
    LatLng current_lat_lng;
    String current_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_address);
        EUGeneralClass.SetUpActionBar(this, R.string.lbl_header_current_location);

        current_lat_lng = new LatLng(AppHelper.current_latitude, AppHelper.current_longitude);
        // Geocoder.getFromLocation blocks the calling thread while it looks the address up, so
        // onCreate waits until it returns.
        current_address = GetAddress(AppHelper.current_latitude, AppHelper.current_longitude);

        ((TextView) findViewById(R.id.location_txt_latitude)).setText(String.valueOf(AppHelper.current_latitude));
        ((TextView) findViewById(R.id.location_txt_longitude)).setText(String.valueOf(AppHelper.current_longitude));
        ((TextView) findViewById(R.id.location_txt_address)).setText(current_address);

        SupportMapFragment map_fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        map_fragment.getMapAsync(this);
    }

    /**
     * Joins every address line of the first result with newlines, indexes 0 through
     * getMaxAddressLineIndex inclusive; for example a max index of 2 gives three lines. An empty
     * result or an IOException falls back to the not-found string.
     */
    private String GetAddress(double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder lines = new StringBuilder(address.getAddressLine(0));
                for (int i = 1; i <= address.getMaxAddressLineIndex(); i++) {
                    lines.append("\n").append(address.getAddressLine(i));
                }
                return lines.toString();
            }
        } catch (IOException e) {
            Log.e("Address", e.toString());
        }
        return getString(R.string.lbl_address_not_found);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        PlaceRouteNavigationActivity.ShowPlaceMarker(this, googleMap, current_lat_lng, current_address);
    }
}
