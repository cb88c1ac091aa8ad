/*
 * Shows one place passed in by intent on a map and offers navigation to it. onCreate reads the
 * LatLng and name extras, requests the map asynchronously and wires the navigate button.
 * onMapReady places the marker through ShowPlaceMarker, which LocationAddressActivity also calls.
 * The button builds a google.navigation uri from the coordinates and passes it to
 * EUGeneralClass.GoogleMapDialog, so Maps opens only after the user confirms.
 */
package com.ixdetix.voice.navigation;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows the place of "DescLatlng" titled "Descplace" and hands it to Google Maps for navigation.
 */
public class PlaceRouteNavigationActivity extends AppCompatActivity implements OnMapReadyCallback {
    LatLng place_lat_lng;
    String place_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_route_navigation);
        EUGeneralClass.SetUpActionBar(this, R.string.lbl_header_place_navigation);

        // Read before getMapAsync and the click listener, both of which use these fields later.
        place_lat_lng = getIntent().getParcelableExtra("DescLatlng");
        place_name = getIntent().getStringExtra("Descplace");

        SupportMapFragment map_fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        map_fragment.getMapAsync(this);

        findViewById(R.id.place_img_navigate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doubles print as they are; for example 48.85 and 2.35 give
                // google.navigation:q=48.85,2.35.
                Uri navigation_uri = Uri.parse("google.navigation:q=" + place_lat_lng.latitude + "," + place_lat_lng.longitude);
                EUGeneralClass.GoogleMapDialog(PlaceRouteNavigationActivity.this, navigation_uri);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        ShowPlaceMarker(this, googleMap, place_lat_lng, place_name);
    }

    /**
     * A marker titled with the place, its info window shown through MyInfoWindowAdapter, camera on
     * it at map_zoom_value.
     */
    static void ShowPlaceMarker(AppCompatActivity activity, GoogleMap googleMap, LatLng lat_lng, String title) {
        // The adapter is set before the marker is added, so showInfoWindow below already draws
        // through it.
        googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter(activity));
        Marker marker = googleMap.addMarker(new MarkerOptions().position(lat_lng).title(title));
        marker.showInfoWindow();
        // moveCamera jumps straight to the point without animating.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lat_lng, AppHelper.map_zoom_value));
    }
}
