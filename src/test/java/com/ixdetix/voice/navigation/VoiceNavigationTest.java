/*
 * Tests voice navigation from the microphone to Google Maps. speak() opens the voice screen from
 * its tile, taps the microphone and hands the recognizer's result back with the given texts. The
 * tests check that a recognized place is saved and opened, and that an unknown, cancelled or empty
 * result opens nothing. They also check what AppHelper.getLatLongPlace answers, and that the place
 * screen marks the place and hands navigation to the Maps app after confirmation.
 */
package com.ixdetix.voice.navigation;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ixdetix.voice.navigation.sqlite.SqliteSearchHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoiceNavigationTest extends AppTest {

    /** Opens the voice screen, taps the microphone and answers the recognizer with the texts. */
    private VoiceRecognitionActivity speak(int result, String... texts) {
        VoiceRecognitionActivity voice = fromTile(R.id.start_rel_voice_navigation, VoiceRecognitionActivity.class);
        voice.findViewById(R.id.voice_img_mic).performClick();
        // The microphone starts speech recognition for a result, with the action checked below.
        ShadowActivity.IntentForResult recognizer = shadowOf(voice).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
        // Robolectric also lists the same intent among started activities; consuming it here means
        // later getNextStartedActivity calls see only what the result caused.
        assertEquals(recognizer.intent, shadowOf(voice).getNextStartedActivity());
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(texts)));
        shadowOf(voice).receiveResult(recognizer.intent, result, data);
        return voice;
    }

    @Test
    public void spokenPlaceIsSavedAndShown() {
        // Only the first recognized text is saved and looked up; "Eiffel" is never used.
        VoiceRecognitionActivity voice = speak(Activity.RESULT_OK, "Eiffel Tower", "Eiffel");
        assertEquals("Eiffel Tower", new SqliteSearchHistory(app).getVoiceHistoryDataList().get(0).voice_keyword);
        Intent place = shadowOf(voice).getNextStartedActivity();
        assertEquals(PlaceRouteNavigationActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("Eiffel Tower", place.getStringExtra("Descplace"));
        assertEquals(new LatLng(48.858370, 2.294481), place.getParcelableExtra("DescLatlng"));
    }

    @Test
    public void unknownCancelledOrEmptyRecognitionOpensNothing() {
        // An unknown name starts nothing and shows a toast that names it.
        assertNull(shadowOf(speak(Activity.RESULT_OK, "Atlantis")).getNextStartedActivity());
        assertEquals("Place not found: Atlantis", ShadowToast.getTextOfLatestToast());

        // A cancelled result and an OK result with no texts both start nothing.
        assertNull(shadowOf(speak(Activity.RESULT_CANCELED, "Paris")).getNextStartedActivity());
        assertNull(shadowOf(speak(Activity.RESULT_OK)).getNextStartedActivity());
        assertEquals(1, new SqliteSearchHistory(app).getVoiceHistoryDataList().size());
    }

    @Test
    public void geocoderBestMatchIsTaken() {
        // "Paris" matches three places; the geocoder lists the city first.
        assertEquals(new LatLng(48.856613, 2.352222), AppHelper.getLatLongPlace(app, "Paris"));
        // A name with no match gives null and does not throw.
        assertNull(AppHelper.getLatLongPlace(app, "Atlantis"));
    }

    @Test
    public void placeScreenMarksThePlaceAndHandsItToMaps() {
        LatLng tower = new LatLng(48.858370, 2.294481);
        Intent intent = new Intent(app, PlaceRouteNavigationActivity.class).putExtra("DescLatlng", tower).putExtra("Descplace", "Eiffel Tower");
        // setup() runs the whole creation lifecycle with the place extras, as speak() would have
        // passed them.
        PlaceRouteNavigationActivity screen = Robolectric.buildActivity(PlaceRouteNavigationActivity.class, intent).setup().get();

        // The screen puts one marker on the map, titled with the place name and with an info
        // window that shows it.
        GoogleMap map = map(screen);
        Marker marker = map.getMarkers().get(0);
        assertEquals("Eiffel Tower", marker.getTitle());
        assertEquals(tower, marker.getPosition());
        assertEquals("Eiffel Tower", ((TextView) marker.getInfoWindow().findViewById(R.id.info_window_txt_place_name)).getText().toString());
        assertEquals(AppHelper.map_zoom_value, map.getCameraPosition().zoom, 0);

        // The navigate button asks for confirmation in a dialog titled AppHelper.place_location
        // before leaving the app.
        screen.findViewById(R.id.place_img_navigate).performClick();
        clickYes(dialog(AppHelper.place_location));
        Intent maps = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        // Only the prefix is checked; 48.858370 prints as 48.85837 because the coordinate is
        // formatted as a double.
        assertTrue(maps.getDataString().startsWith("google.navigation:q=48.85837,2.294481"));
    }
}
