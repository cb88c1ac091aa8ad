/*
 * Shows a navigation map between a source and a destination that arrive in the launching Intent as
 * "lat,lng" text, with the route line taken from the shared AppHelper.route_polyline_array.
 * onCreate builds the view, parses both endpoints, checks that a location provider is on and
 * starts fused location updates, while the map itself arrives separately through onMapReady. Each
 * location fix recentres the camera and places or animates the current, source and destination
 * markers. The first fix that finds the map ready also draws the route. Updates stop in onPause
 * and start again in onResume.
 */
package com.ixdetix.voice.navigation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixdetix.voice.navigation.classes.AnimatingMarkerHelper;
import com.ixdetix.voice.navigation.classes.LatLngInterpolator;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * The LocationListener method onLocationChanged has an empty body, so positions are handled in
 * mLocationCallback.
 */
public class MapNavigationActivity extends AppCompatActivity implements LocationListener, OnMapReadyCallback {

    /**
     * Kept so drawRoute can remove the previous line before adding a new one.
     */
    private Polyline mPolyline;
    Location currentLocation;
    GoogleMap mMap;
    /**
     * Each marker is created by showMarker on the first fix that has a map, then animated on later
     * fixes.
     */
    Marker source_marker, destination_marker, current_marker;
    /**
     * Milliseconds between requested updates; createLocationRequest uses it as the interval, so a
     * fix is asked for every 5 s.
     */
    long UPDATE_INTERVAL = 5000;
    /**
     * Holds the newest fix's coordinates, written on every callback; both stay 0 until the first
     * fix arrives.
     */
    double mLatitude = 0, mLongitude = 0;
    FusedLocationProviderClient mFusedLocationClient;
    LocationRequest mLocationRequest;
    LatLng mSource, mDestination;
    /**
     * Stays true until a fix arrives while mMap is set, so the route is drawn once.
     */
    boolean firstTimeFlag = true;
    LocationManager location_manager;
    /**
     * SetView points this field at AppHelper.route_polyline_array, so it then refers to that same
     * list rather than a copy.
     */
    ArrayList<LatLng> polyline_array = new ArrayList<>();
    int GPS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_maps_navigation);
        // The same shared flag is set again in BackScreen when the screen closes.
        EUGeneralHelper.is_show_open_ad = true;

        setUpActionBar();

        // getMapAsync returns at once and onMapReady sets mMap later, which is why the location
        // callback checks mMap for null.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        polyline_array = AppHelper.route_polyline_array;
        mapFragment.getMapAsync(this);


        // Each extra must be decimal "lat,lng" text; for example "12.5,77.25" gives LatLng(12.5,
        // 77.25), and any parts after the second are ignored.
        String[] source = getIntent().getStringExtra("source").split(",");
        mSource = new LatLng(Double.parseDouble(source[0]), Double.parseDouble(source[1]));

        String[] destination = getIntent().getStringExtra("destination").split(",");
        mDestination = new LatLng(Double.parseDouble(destination[0]), Double.parseDouble(destination[1]));

        // Updates are requested whatever checkLocation returns; when no provider is on, the dialog
        // only offers to open the settings screen.
        checkLocation();
        createLocationRequest();
    }

    /**
     * Reuses the dialog_rate layout as a yes/no prompt by overwriting its header, message and
     * button texts.
     */
    private void NoGPSOnDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("Enable GPS");
        txt_message.setText("Your GPS seems to be disabled, do you want to enable it?");
        btn_yes.setText("Enable");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Opens the system location settings; a failure to start them is printed and
                    // the dialog still closes.
                    startActivityForResult(callGPSSettingIntent, GPS_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    // region Location Method's
    private boolean checkLocation() {
        // Either the GPS or the network provider counts as enabled, so the dialog appears only
        // when both are off.
        location_manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || location_manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gps_enabled) {
            NoGPSOnDialog();
        }
        return gps_enabled;
    }

    private void createLocationRequest() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        // The 60000 ms given to the builder is replaced by setIntervalMillis(UPDATE_INTERVAL), so
        // the interval in use is 5000 ms; waiting for an accurate location can hold back early
        // low-accuracy fixes.
        mLocationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 60000)
                .setWaitForAccurateLocation(true)
                .setIntervalMillis(UPDATE_INTERVAL)
                .build();
        // Called from onCreate, so Looper.myLooper() is the main looper and the callback runs on
        // the UI thread, where map calls are made.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
    }

    /**
     * Initialised when the instance is built, before onCreate, so it exists by the time
     * createLocationRequest registers it.
     */
    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // getLastLocation gives the newest fix in the delivered batch.
            currentLocation = locationResult.getLastLocation();
            // The route needs both a fix and the map; if the map is not ready on the first fix,
            // the flag stays true and a later fix draws it.
            if (firstTimeFlag && mMap != null) {
                drawRoute();
                firstTimeFlag = false;
            }
            mLatitude = currentLocation.getLatitude();
            mLongitude = currentLocation.getLongitude();
            // Without the map there is nothing to move or mark yet; a later fix does it.
            if (mMap == null) return;
            animateCamera(currentLocation);
            LatLng origin = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            // Source and destination are passed on every fix; once their markers exist they are
            // animated to the same fixed points.
            showMarker(origin, mDestination, mSource);
        }
    };

    @Override
    public void onLocationChanged(@NonNull Location location) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates while paused; onResume starts them again. mLocationCallback is final and
        // set when the instance is built, so only the client check can fail.
        if (mFusedLocationClient != null && mLocationCallback != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new request for the same callback replaces the one made in onCreate.
        if (mFusedLocationClient != null)
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    private void animateCamera(@NonNull Location location) {
        final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(getCameraPositionWithBearing(latLng)));
    }

    /**
     * Centres on the point at zoom 12; no bearing or tilt is set, so the builder's defaults of 0
     * turn the map north-up and flat.
     */
    private CameraPosition getCameraPositionWithBearing(LatLng latLng) {
        return new CameraPosition.Builder()
                .target(latLng)
                .zoom(12)
                .build();
    }

    /**
     * Current and source markers are anchored at their centre (0.5, 0.5), so the icon's middle
     * sits on the point; the destination keeps the default bottom-centre anchor, which places a
     * pin's tip on the point.
     */
    private void showMarker(LatLng currentLatLng, LatLng mDestinationLatLng, LatLng mSourceLatLng) {
        if (current_marker == null) {
            BitmapDescriptor icon = getMarkerIconFromDrawable(ContextCompat.getDrawable(this, R.drawable.current_marker));
            current_marker = mMap.addMarker(new MarkerOptions().icon(icon).position(currentLatLng).anchor(0.5f, 0.5f));
        } else {
            // On later fixes the existing marker is moved by AnimatingMarkerHelper with a
            // spherical interpolator instead of adding another marker.
            AnimatingMarkerHelper.animateMarkerToGB(current_marker, currentLatLng, new LatLngInterpolator.Spherical());
        }

        if (source_marker == null) {
            BitmapDescriptor icon = getMarkerIconFromDrawable(ContextCompat.getDrawable(this, R.drawable.sourcemarker));
            source_marker = mMap.addMarker(new MarkerOptions().icon(icon).position(mSourceLatLng).anchor(0.5f, 0.5f));
        } else {
            AnimatingMarkerHelper.animateMarkerToGB(source_marker, mSourceLatLng, new LatLngInterpolator.Spherical());
        }

        if (destination_marker == null) {
            BitmapDescriptor icon = getMarkerIconFromDrawable(ContextCompat.getDrawable(this, R.drawable.marker_pin));
            destination_marker = mMap.addMarker(new MarkerOptions().icon(icon).position(mDestinationLatLng));
        } else {
            AnimatingMarkerHelper.animateMarkerToGB(destination_marker, mDestinationLatLng, new LatLngInterpolator.Spherical());
        }
    }

    /**
     * Maps markers take bitmap descriptors rather than drawables, so the drawable is painted at
     * its intrinsic size into an ARGB_8888 bitmap; a 48 x 48 px drawable gives a 48 x 48 px icon.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private void drawRoute() {
        ArrayList<LatLng> points = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions();

        // Copies each point of the shared route list in order.
        for (int i = 0; i < polyline_array.size(); i++)
            points.add(polyline_array.get(i));

        polylineOptions.addAll(points);
        polylineOptions.width(8);
        polylineOptions.color(Color.RED);

        // Removing the old line keeps only one route on the map if drawRoute runs again.
        if (mPolyline != null)
            mPolyline.remove();

        mPolyline = mMap.addPolyline(polylineOptions);
    }
    //endregion

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstTimeFlag = true;
    }

    // region Action Bar Method's
    private void setUpActionBar() {
        // The title goes into the toolbar's own TextView, so the built-in action bar title is
        // hidden.
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_header = findViewById(R.id.toolbar_title);
        txt_header.setText(getResources().getString(R.string.lbl_header_place_navigation));

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; BackScreen then resets the shared
        // flag and passes 0, 0 so no closing transition plays.
        super.onBackPressed();
        BackScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed so it behaves the same as the system back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
    //endregion
}
