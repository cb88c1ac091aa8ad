/*
 * Starts the platform speech recognizer when the microphone image is tapped and handles its answer
 * in onActivityResult. The first recognized phrase, trimmed, is written to SqliteSearchHistory
 * before AppHelper.getLatLongPlace looks it up, so a phrase whose place is not found still lands
 * in the history. A found place goes to PlaceRouteNavigationActivity with its coordinates and text
 * as extras.
 */
package com.ixdetix.voice.navigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.ixdetix.voice.navigation.sqlite.SqliteSearchHistory;

import java.util.ArrayList;

/**
 * Listens for a spoken place, saves it to the voice history and opens it on the place screen.
 */
public class VoiceRecognitionActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks, so results from any other activity this one
     * started are ignored.
     */
    static final int SPEECH_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_recognition);
        EUGeneralClass.SetUpActionBar(this, R.string.lbl_header_voice_navigation);

        findViewById(R.id.voice_img_mic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartSpeechRecognition();
            }
        });
    }

    private void StartSpeechRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form language model, for arbitrary phrases such as place names; the prompt string
        // appears in the recognizer's UI.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.lbl_speak_place));
        try {
            // With no app to handle ACTION_RECOGNIZE_SPEECH this throws ActivityNotFoundException,
            // which becomes a toast instead of a crash.
            startActivityForResult(intent, SPEECH_REQUEST);
        } catch (ActivityNotFoundException e) {
            EUGeneralClass.ShowErrorToast(this, "Speech recognition is not available on this device!");
        }
    }

    /**
     * Only a successful recognition with text goes on; a cancelled or empty one changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SPEECH_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // Only the top result is used; a blank one such as "  " trims to empty and is dropped.
        if (results == null || results.isEmpty() || results.get(0).trim().isEmpty()) {
            return;
        }
        String place = results.get(0).trim();
        new SqliteSearchHistory(this).addVoiceHistory(place);

        LatLng place_lat_lng = AppHelper.getLatLongPlace(this, place);
        // Null means the phrase could not be turned into coordinates; the toast names it and no
        // screen opens.
        if (place_lat_lng == null) {
            EUGeneralClass.ShowErrorToast(this, "Place not found: " + place);
            return;
        }
        Intent detail_screen = new Intent(this, PlaceRouteNavigationActivity.class);
        detail_screen.putExtra("DescLatlng", place_lat_lng);
        detail_screen.putExtra("Descplace", place);
        startActivity(detail_screen);
    }
}
