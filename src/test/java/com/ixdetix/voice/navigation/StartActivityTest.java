/*
 * Tests StartActivity: that its tiles are visible and each opens its screen, that it fetches the
 * Places key, and that it follows GPS fixes only while it is alive. It also covers the permission
 * and GPS-enable flow, the ad-free purchase icon and the exit dialogs. gps() switches the GPS
 * provider on or off and returns the shadow manager so that a test can feed it fixes made by
 * fix(). Permission requests are answered by calling onRequestPermissionsResult by hand with
 * request code 1, the code the activity is shown to use.
 */
package com.ixdetix.voice.navigation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import host.PlaceServer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTest {

    private ShadowLocationManager gps(boolean enabled) {
        ShadowLocationManager location_manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location_manager.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        return location_manager;
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Both clocks are set to now, so the fix is current and complete and not dated at zero.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    @Test
    public void launchShowsTilesFetchesKeyAndFollowsLocation() throws Exception {
        // The key is cleared first, so the wait below can only pass once the activity has fetched
        // the key served by PlaceServer again.
        EUGeneralHelper.place_api_key = "";
        StartActivity start = start();
        for (int tile : new int[]{R.id.start_rel_voice_navigation, R.id.start_rel_route_finder, R.id.start_rel_nearby, R.id.start_rel_location, R.id.start_rel_history, R.id.img_info}) {
            assertTrue(start.findViewById(tile).isShown());
        }
        // The key arrives asynchronously, so the test waits for the static field to hold it and
        // does not assert at once.
        waitFor(() -> PlaceServer.API_KEY.equals(EUGeneralHelper.place_api_key));

        // The fix is delivered through the main looper; idle() runs the callback that copies it
        // into AppHelper's static coordinates.
        gps(true).simulateLocation(fix(48.8584, 2.2945));
        idle();
        assertEquals(48.8584, AppHelper.current_latitude, 1e-9);
        assertEquals(2.2945, AppHelper.current_longitude, 1e-9);
    }

    @Test
    public void firstLaunchFollowsLocationOncePermittedUntilDestroyed() {
        // Permissions are denied at launch, so no location updates can start until the grant
        // below.
        shadowOf(app).denyPermissions(PermissionClass.all_permissions);
        ShadowLocationManager location_manager = gps(true);
        ActivityController<StartActivity> screen = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = screen.get();
        start.findViewById(R.id.start_rel_nearby).performClick();
        shadowOf(app).grantPermissions(PermissionClass.all_permissions);
        // Granting through the result callback is what starts location updates; the Lyon fix after
        // it is the first one the activity sees.
        start.onRequestPermissionsResult(1, PermissionClass.all_permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        location_manager.simulateLocation(fix(45.764043, 4.835659));
        idle();
        assertEquals(45.764043, AppHelper.current_latitude, 1e-9);

        screen.pause().stop().destroy();
        // The main looper is moved 11 seconds ahead so that delayed main-thread work posted before
        // destroy has run before the next fix arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        location_manager.simulateLocation(fix(43.296482, 5.369780));
        idle();
        // The latitude is still the earlier fix, which shows that destroy stopped the updates.
        assertEquals(45.764043, AppHelper.current_latitude, 1e-9);
    }

    @Test
    public void eachTileOpensItsScreen() {
        Object[][] tiles = {
                {R.id.start_rel_voice_navigation, VoiceRecognitionActivity.class},
                {R.id.start_rel_route_finder, SelectLocationActivity.class},
                {R.id.start_rel_nearby, PlaceTypesSearchActivity.class},
                {R.id.start_rel_location, LocationAddressActivity.class},
                {R.id.start_rel_history, SearchHistoryActivity.class}};
        StartActivity start = start();
        // getNextStartedActivity removes the intent it returns, so each pass reads only the launch
        // made by its own tile.
        for (Object[] tile : tiles) {
            start.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tileWithoutPermissionAsksThenEnablesGpsThenOpens() {
        // With no permission and GPS off, the route-finder tile has to go through every gate: the
        // permission request, then the GPS dialog, then the screen.
        shadowOf(app).denyPermissions(PermissionClass.all_permissions);
        gps(false);
        StartActivity start = start();
        start.findViewById(R.id.start_rel_route_finder).performClick();
        assertEquals(1, shadowOf(start).getLastRequestedPermission().requestCode);
        // Robolectric records the request both as the last requested permission and as a started
        // ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(start).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(PermissionClass.all_permissions);
        start.onRequestPermissionsResult(1, PermissionClass.all_permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        clickYes(dialog("Enable GPS"));
        Intent settings = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        gps(true);
        // The result code passed back is 0 (RESULT_CANCELED), yet the screen still opens, so the
        // activity checks the GPS state again rather than the result code.
        shadowOf(start).receiveResult(settings, 0, null);
        open(start, SelectLocationActivity.class);
    }

    @Test
    public void denialWithoutRationaleOffersAppSettings() {
        // Robolectric's shouldShowRequestPermissionRationale is false by default, so a denial
        // takes the "permission denied" path that offers the app's own settings page.
        shadowOf(app).denyPermissions(PermissionClass.all_permissions);
        StartActivity start = start();
        start.findViewById(R.id.start_rel_history).performClick();
        start.onRequestPermissionsResult(1, PermissionClass.all_permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        clickYes(dialog(start.getString(R.string.lbl_permission_denied)));
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this package through a "package:" URI.
        assertEquals("package:" + start.getPackageName(), settings.getDataString());
    }

    @Test
    public void infoIconOpensInfo() {
        StartActivity start = start();
        start.findViewById(R.id.img_info).performClick();
        open(start, InfoActivity.class);
    }

    /**
     * Each start() builds a new activity, so the icon's visibility shows the installer and network
     * state at the time it was created.
     */
    @Test
    public void adFreeIconNeedsOnlinePlayInstallAndNoPurchase() {
        // Not installed from Google Play.
        assertEquals(View.GONE, start().findViewById(R.id.img_ad_free).getVisibility());
        // The installer is set to the Play Store package, the condition the icon needs besides
        // being online.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        StartActivity start = start();
        View ad_free = start.findViewById(R.id.img_ad_free);
        assertEquals(View.VISIBLE, ad_free.getVisibility());

        // The billing service answers unpaid: nothing is bought.
        ad_free.performClick();
        clickYes(dialog("In-App Purchase"));
        assertFalse(FireBaseInitializeApp.IsAdPurchased());
        assertEquals(View.VISIBLE, ad_free.getVisibility());

        // Offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().findViewById(R.id.img_ad_free).getVisibility());
    }

    @Test
    public void ownedPurchaseRemovesAds() {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        StartActivity start = start();
        // Test only: the store reports the item as owned.
        start.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED).build(), null);
        assertTrue(FireBaseInitializeApp.IsAdPurchased());
        assertEquals(View.GONE, start.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, start().findViewById(R.id.img_ad_free).getVisibility());
    }

    @Test
    public void backAsksBeforeExit() {
        StartActivity start = start();
        start.onBackPressed();
        clickYes(dialog("Exit"));
        assertTrue(start.isFinishing());

        // Online Google Play users get the exit screen.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        start = start();
        start.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(start.isFinishing());
    }
}
