/*
 * Lists place categories, narrows them as the user types, and opens a Maps search for the chosen
 * category around the current position. The full list lives in AppHelper.array_place_types and is
 * built once from two parallel string arrays; later visits reuse it. Each text change either
 * reinstalls an adapter over the whole list or rebuilds AppHelper.array_place_types_search from
 * case-insensitive substring matches and installs a search adapter over it. A tap goes through
 * SelectPlaceType, which stores the chosen code and name in AppHelper and confirms through
 * GoogleMapDialog before handing off to Maps.
 */
package com.ixdetix.voice.navigation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.voice.navigation.adapter.PlaceTypesAdapter;
import com.ixdetix.voice.navigation.adapter.PlaceTypesSearchAdapter;
import com.ixdetix.voice.navigation.classes.PlaceTypesData;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Nearby: the place types, filtered by the search field; a tapped type is searched near the
 * current position in Google Maps.
 */
public class PlaceTypesSearchActivity extends AppCompatActivity {
    RecyclerView rv_place_types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_types_search);
        EUGeneralClass.SetUpActionBar(this, R.string.lbl_header_nearby);

        // The static list lives as long as the process, so filling it only when empty keeps each
        // entry from being added again on every visit.
        if (AppHelper.array_place_types.isEmpty()) {
            FillPlaceTypes();
        }

        rv_place_types = findViewById(R.id.place_types_rv_list);
        rv_place_types.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ShowAllTypes();

        EditText et_search = findViewById(R.id.place_types_et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both sides of the match are lower-cased with Locale.ROOT, so case never matters
                // whatever the device language; for example " Bank" becomes "bank".
                String word = s.toString().trim().toLowerCase(Locale.ROOT);
                if (word.isEmpty()) {
                    ShowAllTypes();
                } else {
                    ShowSearchTypes(word);
                }
            }
        });
    }

    private void FillPlaceTypes() {
        Resources resources = getResources();
        // codes and names are parallel: index i in both describes the same type. The loop runs
        // over codes.length, so names must be at least as long.
        String[] codes = resources.getStringArray(R.array.place_type_codes);
        String[] names = resources.getStringArray(R.array.place_type_names);
        // One bitmap is decoded once and shared by every entry.
        Bitmap icon = BitmapFactory.decodeResource(resources, R.drawable.ic_place_type);
        for (int i = 0; i < codes.length; i++) {
            PlaceTypesData data = new PlaceTypesData();
            data.place_type_code = codes[i];
            data.place_type_name = names[i];
            data.place_type_bitmap = icon;
            AppHelper.array_place_types.add(data);
        }
    }

    private void ShowAllTypes() {
        // The click handler indexes the same list this adapter was built over, so a position
        // always matches the rows shown.
        rv_place_types.setAdapter(new PlaceTypesAdapter(this, AppHelper.array_place_types) {
            @Override
            public void onPlaceTypesAdapterClickItem(int pos, View view) {
                SelectPlaceType(AppHelper.array_place_types, pos);
            }
        });
    }

    private void ShowSearchTypes(String word) {
        // Cleared first so matches from earlier keystrokes never pile up.
        AppHelper.array_place_types_search.clear();
        for (PlaceTypesData data : AppHelper.array_place_types) {
            if (data.place_type_name.toLowerCase(Locale.ROOT).contains(word)) {
                AppHelper.array_place_types_search.add(data);
            }
        }
        rv_place_types.setAdapter(new PlaceTypesSearchAdapter(this, AppHelper.array_place_types_search) {
            @Override
            public void onPlaceTypesAdapterClickItem(int pos, View view) {
                SelectPlaceType(AppHelper.array_place_types_search, pos);
            }
        });
    }

    private void SelectPlaceType(ArrayList<PlaceTypesData> types, int pos) {
        // NO_POSITION comes back when the tapped row is no longer bound to a position; indexing
        // the list with it would throw.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        AppHelper.selected_place_type_code = types.get(pos).place_type_code;
        AppHelper.selected_place_type_name = types.get(pos).place_type_name;

        // For example, position 40.7,-74.0 and the name "Gas Station" give geo:40.7,-74.0?z=
        // followed by the zoom value and &q=Gas%20Station; Uri.encode keeps spaces and symbols in
        // the name from breaking the query.
        Uri search_uri = Uri.parse("geo:" + AppHelper.current_latitude + "," + AppHelper.current_longitude
                + "?z=" + AppHelper.map_zoom_value + "&q=" + Uri.encode(AppHelper.selected_place_type_name));
        EUGeneralClass.GoogleMapDialog(this, search_uri);
    }
}
