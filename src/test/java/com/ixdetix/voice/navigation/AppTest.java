/*
 * Base for the Robolectric tests: before each test it points the app at a stub server, sets the
 * place key that server accepts and grants every permission the app lists. Helpers then start
 * screens, follow the intent one screen fires to build the next, pump the main looper and inspect
 * the latest confirm dialog.
 */
package com.ixdetix.voice.navigation;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import host.AppLauncher;
import host.PlaceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as its start joins it: stub server, key, location permission held.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void setUpHost() throws Exception {
        AppLauncher.useStubServer();
        EUGeneralHelper.place_api_key = PlaceServer.API_KEY;
        app = RuntimeEnvironment.getApplication();
        // Granted up front so no permission request interrupts the screens under test.
        shadowOf(app).grantPermissions(PermissionClass.all_permissions);
    }

    protected static StartActivity start() {
        // setup drives the activity through create, start and resume, so its views are laid out.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Taps a start tile and opens the screen it started. */
    protected static <T extends Activity> T fromTile(int tile, Class<T> screen) {
        StartActivity start = start();
        start.findViewById(tile).performClick();
        return open(start, screen);
    }

    /** Builds the activity that `from` started last, checking its class. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        return launch(from, screen).get();
    }

    protected static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> screen) {
        // Takes the intent the activity started most recently; asserting its class name catches a
        // tap that opened the wrong screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from that very intent so the new screen sees the extras the caller put in.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The map that the screen's map fragment hands out. */
    protected static GoogleMap map(AppCompatActivity activity) {
        // One-element array so the lambda can store the map; it stays null if the callback has not
        // run.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        idle();
        return map[0];
    }

    protected static void idle() {
        // Runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on a background thread. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, before failing.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static Dialog dialog(String header) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirms the shown dialog is the expected one by its header text.
        assertEquals(header, ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        return dialog;
    }

    protected static void clickYes(Dialog dialog) {
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        idle();
    }
}
