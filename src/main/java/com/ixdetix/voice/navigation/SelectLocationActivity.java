/*
 * Collects a source and a destination with live place suggestions, then opens the route list for
 * them. Each field's watcher makes that field the active one and, for non-empty text, starts a
 * background autocomplete request. The UI-thread callback lists the answer only if that field is
 * still active and still holds the same text, so late answers for older input are dropped. Tapping
 * a suggestion writes it into the active field under the is_filling guard and clears the list; the
 * find button checks both fields and starts RouteListActivity.
 */
package com.ixdetix.voice.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.voice.navigation.adapter.PlacePredictionAdapter;
import com.ixdetix.voice.navigation.classes.PredictionsData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Route finder: a source and a destination, each filled from the place predictions of what is
 * typed, and an alternatives switch.
 */
public class SelectLocationActivity extends AppCompatActivity {
    EditText et_source, et_destination;
    /**
     * The field whose text the listed predictions belong to; a tapped prediction fills it.
     */
    EditText et_active;
    RecyclerView rv_predictions;
    CompoundButton switch_alternatives;
    /**
     * Belongs to the adapter set in onCreate; ShowPredictions changes it in place and notifies
     * instead of swapping adapters.
     */
    ArrayList<PredictionsData> array_predictions = new ArrayList<>();
    /**
     * Set while a tapped prediction is written into a field, so that text is not searched again.
     */
    boolean is_filling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        EUGeneralClass.SetUpActionBar(this, R.string.lbl_header_route_finder);

        et_source = findViewById(R.id.select_et_source);
        et_destination = findViewById(R.id.select_et_destination);
        switch_alternatives = findViewById(R.id.select_switch_alternatives);

        rv_predictions = findViewById(R.id.select_rv_predictions);
        rv_predictions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_predictions.setAdapter(new PlacePredictionAdapter(this, array_predictions) {
            @Override
            public void onPredictionsAdapterClickItem(int pos, View view) {
                // NO_POSITION comes back when the tapped row is no longer bound; indexing with it
                // would throw.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // setText fires the watcher right away, so the flag must be true around it to keep
                // the filled text from starting a new request.
                is_filling = true;
                et_active.setText(array_predictions.get(pos).place_address);
                // Moves the cursor to the end of the inserted text.
                et_active.setSelection(et_active.length());
                is_filling = false;
                // Empties and hides the list once a choice is made.
                ShowPredictions(new ArrayList<PredictionsData>());
            }
        });

        AddPredictionWatcher(et_source);
        AddPredictionWatcher(et_destination);

        findViewById(R.id.select_btn_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindRoutes();
            }
        });
    }

    private void AddPredictionWatcher(final EditText field) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (is_filling) {
                    return;
                }
                // The field being typed in becomes the target for taps and for the check in
                // RequestPredictions.
                et_active = field;
                String input = s.toString().trim();
                // Empty input clears the list without sending a request.
                if (input.isEmpty()) {
                    ShowPredictions(new ArrayList<PredictionsData>());
                } else {
                    RequestPredictions(field, input);
                }
            }
        });
    }

    /**
     * Asks query_autocomplete_base_url on a background thread; the answer is listed only if the
     * field still holds the same text.
     */
    private void RequestPredictions(final EditText field, final String input) {
        // The key is whatever EUGeneralHelper.place_api_key holds at the moment this request is
        // built.
        final String url = AppHelper.query_autocomplete_base_url + "input=" + Uri.encode(input) + "&key=" + Uri.encode(EUGeneralHelper.place_api_key);
        // One thread per text change; several can be in flight at once, and the check below keeps
        // only the answer that matches the current text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PredictionsData> predictions = new ArrayList<>();
                try {
                    JSONArray json_predictions = new JSONObject(EUGeneralClass.ReadUrl(url)).optJSONArray("predictions");
                    for (int i = 0; json_predictions != null && i < json_predictions.length(); i++) {
                        PredictionsData data = new PredictionsData();
                        // Only the description is kept; it is the text a tap writes into the
                        // field.
                        data.place_address = json_predictions.getJSONObject(i).getString("description");
                        predictions.add(data);
                    }
                } catch (IOException | JSONException e) {
                    Log.e("Predictions", e.toString());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, typing "Par" and then "Pari" starts two requests; if the
                        // "Par" answer arrives last, the field holds "Pari" and that answer is
                        // ignored.
                        if (field == et_active && input.equals(field.getText().toString().trim())) {
                            ShowPredictions(predictions);
                        }
                    }
                });
            }
        }).start();
    }

    private void ShowPredictions(ArrayList<PredictionsData> predictions) {
        array_predictions.clear();
        array_predictions.addAll(predictions);
        // The adapter is the PlacePredictionAdapter built over array_predictions in onCreate.
        rv_predictions.getAdapter().notifyDataSetChanged();
        // Hidden when empty so no blank area remains under the fields.
        rv_predictions.setVisibility(array_predictions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void FindRoutes() {
        String source = et_source.getText().toString().trim();
        String destination = et_destination.getText().toString().trim();
        // Text made only of spaces counts as empty after trim.
        if (source.isEmpty() || destination.isEmpty()) {
            EUGeneralClass.ShowErrorToast(this, "Please enter source and destination!");
            return;
        }
        // Cleared so RouteListActivity saves this new search to the history.
        EUGeneralHelper.is_come_from_history = false;

        Intent route_list_screen = new Intent(this, RouteListActivity.class);
        route_list_screen.putExtra("Source", source);
        route_list_screen.putExtra("Destination", destination);
        route_list_screen.putExtra("Alternatives", switch_alternatives.isChecked());
        startActivity(route_list_screen);
    }
}
