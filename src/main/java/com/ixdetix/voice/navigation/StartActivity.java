/*
 * Acts as the launcher menu for five location features. Each one needs the location permission and
 * an enabled GPS provider. The class also keeps a current position in AppHelper and handles a
 * one-time remove-ads purchase. A tile click stores its key in activityName, then either goes on
 * through NextProcessScreen or asks for the permission; the permission callback and the return
 * from the location settings screen both read activityName to resume the same choice. Positions
 * come in through the fused mLocationCallback, through onLocationChanged for platform providers,
 * and through onMapReady; each path updates mLatitude, mLongitude and the AppHelper statics.
 * Billing connects during setup and restores the REMOVE_ADS flag in FastSave, the purchase flow
 * ends in onPurchasesUpdated and handlePurchase, and onResume and onBackPressed choose ad and exit
 * behaviour from that purchase state and the network state.
 */
package com.ixdetix.voice.navigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ixdetix.voice.navigation.appads.AdNetworkClass;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.valdesekamdem.library.mdtoast.MDToast;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rb.exit.nativelibrary.MyExitView;

/**
 * Implementing PurchasesUpdatedListener routes purchase results to onPurchasesUpdated.
 * LocationListener makes platform provider updates from GetCurrentLocation and onMapReady arrive
 * in onLocationChanged, and OnMapReadyCallback supplies onMapReady.
 */
public class StartActivity extends Activity implements PurchasesUpdatedListener, LocationListener, OnMapReadyCallback {
    /**
     * Static handle to the running instance, set in SetView and passed to
     * EUGeneralClass.ExitDialog from onBackPressed; it keeps referring to this activity until
     * another instance replaces it.
     */
    public static Activity start_activity;
    RelativeLayout rel_voice_navigation, rel_route_finder, rel_nearby, rel_current_location, rel_history;
    Animation push_animation;
    ImageView img_info, img_ad_free;
    FusedLocationProviderClient mFusedLocationClient;
    GoogleMap mGoogleMap;
    /**
     * Interval in milliseconds for the fused location request, so 10000 asks for about one update
     * every 10 seconds.
     */
    long UPDATE_INTERVAL = 10000;
    /**
     * Latest coordinates; both stay 0 until the first fix arrives from any of the location paths.
     */
    double mLatitude = 0, mLongitude = 0;
    LocationManager location_manager;
    /**
     * Request code for the location settings screen; onActivityResult acts only when the returned
     * request code equals it.
     */
    int GPS_REQUEST = 1;
    /**
     * Built with this activity as a field initialiser, before onCreate runs; the rest of the class
     * then calls PermissionClass only through its static methods.
     */
    PermissionClass mPermissionClass = new PermissionClass(this);
    /**
     * Key of the tile last tapped. It is written before the permission check so the permission and
     * settings callbacks can resume the same screen; while it is still empty, NextProcessScreen
     * matches no key and does nothing.
     */
    String activityName = "";
    /**
     * The five screen keys are all different, so at most one branch of NextProcessScreen can match
     * a given activityName.
     */
    String VOICE_NAVIGATION_SCREEN = "voice_navigation";
    String ROUTE_FINDER_SCREEN = "route_finder";
    String NEAR_BY_SCREEN = "near_by";
    String CURRENT_LOCATION_SCREEN = "current_location";
    String HISTORY_SCREEN = "history_screen";
    private LocationRequest mLocationRequest;
    /**
     * Created once in InAppBillingSetup and shared by the owned-purchase query, the product
     * details query, the purchase launch and the acknowledgement call.
     */
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view and service setup runs from SetView, so every field used by the listeners is
        // set before the first onResume.
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_start);
        start_activity = this;

        // Initialised with the activity here so that MyExitView.OpenExitScreen can be used later
        // from onBackPressed.
        MyExitView.init(this);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        GetAPIKeyClass mAPIKeyClass = new GetAPIKeyClass(this);
        mAPIKeyClass.GetPlaceAPIKey();

        img_info = findViewById(R.id.img_info);

        img_ad_free = findViewById(R.id.img_ad_free);

        // Billing starts before the click listeners are attached, so mBillingClient already exists
        // when the ad-free icon can be tapped and reach InAppPurchase.
        InAppBillingSetup();

        rel_voice_navigation = findViewById(R.id.start_rel_voice_navigation);
        rel_route_finder = findViewById(R.id.start_rel_route_finder);
        rel_nearby = findViewById(R.id.start_rel_nearby);
        rel_current_location = findViewById(R.id.start_rel_location);
        rel_history = findViewById(R.id.start_rel_history);

        // Location updates start at launch only if GPS is already on and the permission is held;
        // otherwise they start once the permission is granted, or from onActivityResult after the
        // user enables GPS in settings.
        location_manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && PermissionClass.HasPermission()) {
            Log.e("Location:","Resume after location on!");
            GetCurrentLocation();
        }

        // All five tiles follow the same pattern: record the key, then continue at once if the
        // permission is held, or request it and let onRequestPermissionsResult continue with the
        // stored key.
        rel_voice_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityName = VOICE_NAVIGATION_SCREEN;
                if (PermissionClass.HasPermission()) {
                    NextProcessScreen();
                } else {
                    PermissionClass.RequestPermissions();
                }
            }
        });
        rel_route_finder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityName = ROUTE_FINDER_SCREEN;
                if (PermissionClass.HasPermission()) {
                    NextProcessScreen();
                } else {
                    PermissionClass.RequestPermissions();
                }
            }
        });
        rel_nearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityName = NEAR_BY_SCREEN;
                if (PermissionClass.HasPermission()) {
                    NextProcessScreen();
                } else {
                    PermissionClass.RequestPermissions();
                }
            }
        });

        rel_current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityName = CURRENT_LOCATION_SCREEN;
                if (PermissionClass.HasPermission()) {
                    NextProcessScreen();
                } else {
                    PermissionClass.RequestPermissions();
                }
            }
        });

        rel_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityName = HISTORY_SCREEN;
                if (PermissionClass.HasPermission()) {
                    NextProcessScreen();
                } else {
                    PermissionClass.RequestPermissions();
                }
            }
        });

        // The info icon opens InfoActivity directly, with no permission or GPS check.
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, InfoActivity.class);
                startActivity(intent);
            }
        });

        // The ad-free icon asks for confirmation before any billing call; whether it is visible at
        // all is decided in ShowHideAdFreeIcon.
        img_ad_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConformPurchaseDialog();
            }
        });
    }

    /**
     * The request code and the grant array are not read; the decision rests only on
     * PermissionClass.HasPermission, so any request that ends with the permission held continues
     * the same way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionClass.HasPermission()) {
            // Fused updates start only when GPS is on, but NextProcessScreen runs either way and
            // shows the enable-GPS dialog itself when GPS is off.
            if (location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                GetCurrentLocation();
            }
            NextProcessScreen();
        } else {
            // If checkRequestPermissionRationale returns false, the PermissionClass settings
            // dialog is offered instead of another permission request.
            if (!PermissionClass.checkRequestPermissionRationale()) {
                PermissionClass.openSettingDialog();
            }
        }
    }

    /**
     * Dispatches on activityName. The first three checks are separate ifs and the last two form an
     * if/else pair, but the keys differ, so only one call is made; for example ROUTE_FINDER_SCREEN
     * reaches RouteFinderProcess and nothing else.
     */
    private void NextProcessScreen() {
        if (activityName.equalsIgnoreCase(VOICE_NAVIGATION_SCREEN)) {
            VoiceNavigationProcess();
        }
        if (activityName.equalsIgnoreCase(ROUTE_FINDER_SCREEN)) {
            RouteFinderProcess();
        }
        if (activityName.equalsIgnoreCase(NEAR_BY_SCREEN)) {
            NearByProcess();
        }
        if (activityName.equalsIgnoreCase(CURRENT_LOCATION_SCREEN)) {
            CurrentLocationProcess();
        } else if (activityName.equalsIgnoreCase(HISTORY_SCREEN)) {
            HistoryProcess();
        }
    }

    /**
     * Each Process method reads the location service again and checks the GPS provider at the
     * moment of the click, so turning GPS off after launch still leads to the dialog; the five
     * methods differ only in the screen they open.
     */
    private void VoiceNavigationProcess() {
        location_manager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);

        if (!location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            NoGPSOnDialog();
        } else {
            VoiceRecognitionScreen();
        }
    }

    private void RouteFinderProcess() {
        location_manager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);

        if (!location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            NoGPSOnDialog();
        } else {
            RouteFinderScreen();
        }
    }

    private void NearByProcess() {
        location_manager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);

        if (!location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            NoGPSOnDialog();
        } else {
            NearByScreen();
        }
    }

    private void CurrentLocationProcess() {
        location_manager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);

        if (!location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            NoGPSOnDialog();
        } else {
            CurrentAddressScreen();
        }
    }

    /**
     * History requires GPS to be on, just like the four location screens.
     */
    private void HistoryProcess() {
        location_manager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);

        if (!location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            NoGPSOnDialog();
        } else {
            HistoryScreen();
        }
    }

    /**
     * Reuses the dialog_rate layout with its texts replaced. Enable opens the system location
     * settings under GPS_REQUEST so onActivityResult can check again, while Cancel only closes the
     * dialog and leaves activityName unchanged.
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
                // A failure to start the settings screen is logged, and the dialog still closes.
                try {
                    Intent gps_intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(gps_intent, GPS_REQUEST);
                } catch (Exception ex) {
                    ex.printStackTrace();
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

    /**
     * The result code from the settings screen is ignored; the provider state alone decides. If
     * GPS is on now, updates start and the stored choice resumes; if not, the dialog appears
     * again, so the cycle ends only when GPS is on or the user cancels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_REQUEST) {
            try {
                location_manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Log.e("Location:","Resume after location on!");
                    GetCurrentLocation();
                    NextProcessScreen();
                } else {
                    NoGPSOnDialog();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shared handler for platform updates and for fixes passed in by GetCurrentLocation and
     * onMapReady. The coordinates are stored in the fields and AppHelper first, so they are kept
     * even when geocoding then fails or returns no address.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            AppHelper.current_latitude = 0;
            AppHelper.current_longitude = 0;
            AppHelper.current_latitude = mLatitude;
            AppHelper.current_longitude = mLongitude;

            LatLng lat_lng = new LatLng(mLatitude, mLongitude);

            // Geocoder.getFromLocation with a limit of 1 is a blocking lookup; an IOException, for
            // example when no network is reachable, goes to the catch below and the address is
            // dropped.
            Geocoder geoCoder = new Geocoder(this, Locale.getDefault());
            List<Address> lst_address = geoCoder.getFromLocation(mLatitude, mLongitude, 1);
            if (lst_address == null || lst_address.isEmpty()) {
                return;
            }
            Address address = lst_address.get(0);
            StringBuilder str_address = new StringBuilder();
            int size = address.getMaxAddressLineIndex();
            if (size > 0) {
                for (int i = 0; i <= size; i++) {
                    str_address.append(address.getAddressLine(i)).append("\n");
                }
            } else {
                str_address.append(address.getAddressLine(0)).append("\n");
            }

            // The joined address text is written to the log together with the coordinates.
            String current_address = str_address.toString();

            Log.e("Current Latitude :: ", String.valueOf(mLatitude));
            Log.e("Current Longitude :: ", String.valueOf(mLongitude));
            Log.e("Current Address :: ", String.valueOf(current_address));


        } catch (IOException io) {
            io.printStackTrace();
        } catch (NullPointerException n) {
            n.printStackTrace();
        }

    }

    /**
     * Turns on the map's my-location layer, passes the last fix from the best enabled provider to
     * onLocationChanged, then asks that provider for updates at least 20000 ms apart with no
     * minimum distance. The permission is not checked here; any exception, such as from a missing
     * permission or from getBestProvider returning null when no provider is enabled, is caught and
     * logged.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap mGoogleMap) {
        try {
            this.mGoogleMap = mGoogleMap;

            this.mGoogleMap.setMyLocationEnabled(true);
            // This local variable shadows the location_manager field, so the field is left
            // unchanged by this method.
            LocationManager location_manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            String location_provider = location_manager.getBestProvider(new Criteria(), true);

            Location location = location_manager.getLastKnownLocation(location_provider);
            if (location != null) {
                onLocationChanged(location);
            }

            location_manager.requestLocationUpdates(location_provider, 20000, 0, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Requesting location updates
    public void GetCurrentLocation() {
        // Fused updates use high accuracy, wait for an accurate first fix, and arrive every
        // UPDATE_INTERVAL (10 s) on the caller's looper. That is the main thread when called from
        // SetView, onRequestPermissionsResult or onActivityResult. mLocationCallback is a field set
        // at construction, so it is ready here even though it is declared further down.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        mLocationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL).setWaitForAccurateLocation
                (true).setIntervalMillis(UPDATE_INTERVAL).build();
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

        //if Mobile device isn't connected to Internet, have the user connect to it
        if (!EUGeneralClass.isOnline(getApplicationContext())) {
            // The toast is only advice; the fused request above is already registered whether or
            // not the device is online.
            MDToast mdToast = MDToast.makeText(getApplicationContext(), "Please connect to Internet for location accuracy...", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO);
            mdToast.show();
        }

        //also read the platform location providers
        if (EUGeneralClass.isGooglePlayServicesAvailable(this)) {
            // Platform providers are tried in the order GPS, passive, network. GPS updates are
            // registered whenever GPS is on, but passive and network are registered only while no
            // last-known fix has been found. For example, with GPS on and no cached GPS fix but a
            // cached passive fix, the passive fix is used and the network provider is skipped.
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            try {
                //getting GPS status
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                //getting passive status
                boolean isPassiveEnabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

                //getting network status
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // With all three providers off, the enable-GPS dialog is shown and no platform
                // updates are registered.
                if (!isGPSEnabled && !isNetworkEnabled && !isPassiveEnabled) {
                    NoGPSOnDialog();
                } else {
                    Location loc = null;

                    //getting current location from GPS
                    if (isGPSEnabled) {
                        // The arguments ask for at least 10000 ms and 10000 m between updates,
                        // delivered to this activity as the LocationListener.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10000, this);
                        Log.d("GPS", "GPS Enabled");
                        if (locationManager != null) {
                            loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (loc != null) {
                                mLatitude = loc.getLatitude();
                                mLongitude = loc.getLongitude();
                                // The coordinates set here are written again inside
                                // onLocationChanged, which then also geocodes the fix.
                                AppHelper.current_latitude = 0;
                                AppHelper.current_longitude = 0;
                                AppHelper.current_latitude = mLatitude;
                                AppHelper.current_longitude = mLongitude;
                                Log.e("GPS Loc:","Latitude:-"+String.valueOf(AppHelper.current_latitude));
                                Log.e("GPS Loc:","Longitude:-"+String.valueOf(AppHelper.current_longitude));
                                onLocationChanged(loc);
                            }
                        }
                    }

                    if (isPassiveEnabled) {
                        if (loc == null) {
                            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 10000, 10000, this);
                            Log.d("Passive", "Passive Enabled");
                            if (locationManager != null) {
                                loc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                                if (loc != null) {
                                    mLatitude = loc.getLatitude();
                                    mLongitude = loc.getLongitude();
                                    AppHelper.current_latitude = 0;
                                    AppHelper.current_longitude = 0;
                                    AppHelper.current_latitude = mLatitude;
                                    AppHelper.current_longitude = mLongitude;
                                    Log.e("Passive Loc:","Latitude:-"+String.valueOf(AppHelper.current_latitude));
                                    Log.e("Passive Loc:","Longitude:-"+String.valueOf(AppHelper.current_longitude));
                                    onLocationChanged(loc);
                                }
                            }
                        }
                    }

                    if (isNetworkEnabled) {
                        if (loc == null) {
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10000, this);
                            Log.d("Network", "Network Enabled");
                            if (locationManager != null) {
                                loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                if (loc != null) {
                                    mLatitude = loc.getLatitude();
                                    mLongitude = loc.getLongitude();
                                    AppHelper.current_latitude = 0;
                                    AppHelper.current_longitude = 0;
                                    AppHelper.current_latitude = mLatitude;
                                    AppHelper.current_longitude = mLongitude;
                                    Log.e("Network Loc:","Latitude:-"+String.valueOf(AppHelper.current_latitude));
                                    Log.e("Network Loc:","Longitude:-"+String.valueOf(AppHelper.current_longitude));
                                    onLocationChanged(loc);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // All provider steps share one try, so a failure in any of them, including a
                // SecurityException, skips the remaining steps and is only logged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the fused updates requested in GetCurrentLocation. Each location in a batch
     * overwrites the coordinates, so the last one in the batch wins; unlike onLocationChanged it
     * does no geocoding. It is removed in onDestroy.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            for (Location location : locationResult.getLocations()) {
                Log.e("MapsActivity", "Location: " + location.getLatitude() + " " + location.getLongitude());
                try {
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                    AppHelper.current_latitude = mLatitude;
                    AppHelper.current_longitude = mLongitude;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The five screen launchers each start one activity with an Intent that carries no extras.
     */
    private void VoiceRecognitionScreen() {
        Intent intent = new Intent(this, VoiceRecognitionActivity.class);
        startActivity(intent);
    }

    protected void RouteFinderScreen() {
        Intent intent = new Intent(this, SelectLocationActivity.class);
        startActivity(intent);
    }

    protected void NearByScreen() {
        Intent intent = new Intent(this, PlaceTypesSearchActivity.class);
        startActivity(intent);
    }

    protected void CurrentAddressScreen() {
        Intent intent = new Intent(this, LocationAddressActivity.class);
        startActivity(intent);
    }

    private void HistoryScreen() {
        Intent intent = new Intent(this, SearchHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the single billing client with pending purchases enabled for one-time products and
     * this activity as the purchase listener, then starts the connection. Both connection
     * callbacks are empty; queryPurchases follows directly to restore the REMOVE_ADS flag for
     * purchases already owned.
     */
    private void InAppBillingSetup(){
        PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases(params).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.@NotNull BillingResult billingResult) {

            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        queryPurchases();
    }

    /**
     * Uses the same dialog_rate layout as NoGPSOnDialog, with purchase texts. Purchase calls
     * InAppPurchase, which returns at once because the product query is asynchronous; the dialog
     * closes in both cases, and any exception is logged.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        btn_yes.setText("Purchase");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InAppPurchase();
                } catch (Exception ex) {
                    ex.printStackTrace();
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

    /**
     * Requests details for the one in-app product EUGeneralHelper.REMOVE_ADS_PRODUCT_ID. In the
     * async response, each returned product with that id launches the billing flow over this
     * activity, and the outcome arrives in onPurchasesUpdated rather than here. An empty details
     * list launches nothing and shows nothing to the user.
     */
    private void InAppPurchase(){
        //Start the purchase flow
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder().setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams =  QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(
                            com.android.billingclient.api.@NotNull BillingResult billingResult,
                            @NotNull List<ProductDetails> productDetailsList) {
                        String productId = "";
                        // Process the result.
                        for(ProductDetails productDetails:productDetailsList){
                            productId = productDetails.getProductId();
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(productId)) {
                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                                BillingResult responseResult = mBillingClient.launchBillingFlow(StartActivity.this, billingFlowParams);
                                int responseCode = responseResult.getResponseCode();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Looks up owned one-time purchases and sets REMOVE_ADS in FastSave for any purchase whose
     * product list contains the remove-ads id. It only ever writes true, so a flag set earlier is
     * never cleared here, and it does not change any views.
     */
    private void queryPurchases() {
        final QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        PurchasesResponseListener listener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(com.android.billingclient.api.@NotNull BillingResult billingResult, @NotNull List<Purchase> list) {
                if (list == null) {
                    return;
                }
                if (!list.isEmpty()) {
                    for (Purchase purchase : list) {
                        List<String> purchase_list = purchase.getProducts();
                        if (purchase_list.contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        }
                    }
                }
            }

        };

        mBillingClient.queryPurchasesAsync(queryPurchasesParams, listener);
    }

    /**
     * The billing client calls this after launchBillingFlow. An OK code with a list passes each
     * purchase to handlePurchase; ITEM_ALREADY_OWNED sets the flag and hides the ads at once;
     * other codes, such as a user cancel, change nothing.
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.@NotNull BillingResult billingResult, @Nullable List<Purchase> list) {
        int response_code = billingResult.getResponseCode();
        if (response_code==BillingClient.BillingResponseCode.OK && list!=null){
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if(response_code==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * Handles only purchases in the PURCHASED state, so a pending purchase waits until a later
     * update reports it as purchased. A new purchase is acknowledged first, and the flag is set
     * only when that call returns code 0, which is BillingResponseCode.OK. A purchase already
     * acknowledged is checked for the remove-ads id and applied immediately.
     */
    private void handlePurchase(Purchase purchase) {
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(com.android.billingclient.api.@NotNull BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == 0) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else{
                List<String> purchase_list = purchase.getProducts();
                if (purchase_list.contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }
        }
    }
    /*-------------------InAppBilling End---------------*/

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: it sets EUGeneralHelper.is_ad_closed, reloads the banner and
        // updates the ad-free icon, so the menu reflects the current purchase and network state
        // each time it is shown again.
        AdMobConsent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the fused and platform updates that GetCurrentLocation and onMapReady asked for.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        location_manager.removeUpdates(this);
    }

    private void AdMobConsent(){
        EUGeneralHelper.is_ad_closed = true;
        LoadBannerRectangleAd();
        ShowHideAdFreeIcon();
    }

    /**
     * The icon is visible only when the device is online, FireBaseInitializeApp.IsGooglePlayUser
     * is true and IsAdPurchased is false; every other combination, including being offline, hides
     * it.
     */
    private void ShowHideAdFreeIcon() {
        if (EUGeneralClass.isOnline(this)) {
            boolean purchase_state = FireBaseInitializeApp.IsGooglePlayUser();
            if (purchase_state) {
                if (!FireBaseInitializeApp.IsAdPurchased()) {
                    img_ad_free.setVisibility(View.VISIBLE);
                } else {
                    img_ad_free.setVisibility(View.GONE);
                }
            } else {
                img_ad_free.setVisibility(View.GONE);
            }
        } else {
            img_ad_free.setVisibility(View.GONE);
        }
    }

    private void LoadBannerRectangleAd() {
        AdNetworkClass.ShowBannerRectangleAd(this, findViewById(R.id.ad_layout));
    }

    /**
     * Hides the ad layout and the ad-free icon; it is called from the billing callbacks right
     * after the REMOVE_ADS flag is saved.
     */
    private void HideViews() {
        AdNetworkClass.HideAdLayout(findViewById(R.id.ad_layout));
        img_ad_free = findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }

    /**
     * Provider enable and disable events do nothing here; the Process methods and onActivityResult
     * call isProviderEnabled directly instead.
     */
    @Override
    public void onProviderDisabled(@NonNull String provider) {

    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * super.onBackPressed is not called, so Back does not close the activity by itself, and
     * closing is left to the exit screen shown. MyExitView opens only when ads are not purchased,
     * the device is online and IsGooglePlayUser is true; every other case uses
     * EUGeneralClass.ExitDialog.
     */
    @Override
    public void onBackPressed() {
        boolean is_purchased = FireBaseInitializeApp.IsAdPurchased();
        if (!is_purchased){
            if (EUGeneralClass.isOnline(this)) {
                boolean isEnableAdFree = FireBaseInitializeApp.IsGooglePlayUser();
                if (isEnableAdFree) {
                    MyExitView.OpenExitScreen(is_purchased, isEnableAdFree, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
                } else {
                    EUGeneralClass.ExitDialog(this,start_activity);
                }
            } else {
                EUGeneralClass.ExitDialog(this,start_activity);
            }
        }else{
            EUGeneralClass.ExitDialog(this,start_activity);
        }
    }
}
