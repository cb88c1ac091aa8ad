/*
 * Requests directions between two typed places and lists the returned routes. onCreate reads the
 * Source, Destination and Alternatives extras and calls RequestRoutes. It downloads and parses the
 * answer on a worker thread, then hands the routes and an error text to ShowRoutes on the UI
 * thread. ShowRoutes replaces AppHelper.routesList, publishes the first route's endpoints in the
 * static source and destination, sets the adapter and, unless the screen came from the history,
 * records the search in SQLite.
 */
package com.ixdetix.voice.navigation;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.ixdetix.voice.navigation.adapter.RouteListAdapter;
import com.ixdetix.voice.navigation.classes.RouteData;
import com.ixdetix.voice.navigation.sqlite.SqliteSearchHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the routes of directions_base_url between "Source" and "Destination".
 */
public class RouteListActivity extends AppCompatActivity {
    /**
     * "lat,lng" of the start and end of the listed route, read by RouteListAdapter for the map
     * screen.
     */
    public static String source = "", destination = "";

    RecyclerView rv_routes;
    String source_place, destination_place;
    /**
     * Sent as the alternatives parameter; when true the service may return more than one route.
     */
    boolean alternatives;
    /**
     * "lat,lng" of the first route's start and end, set by the request thread.
     */
    String route_start, route_end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_list);
        EUGeneralClass.SetUpActionBar(this, R.string.lbl_header_route_list);

        source_place = getIntent().getStringExtra("Source");
        destination_place = getIntent().getStringExtra("Destination");
        alternatives = getIntent().getBooleanExtra("Alternatives", false);

        rv_routes = findViewById(R.id.route_rv_list);
        rv_routes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        RequestRoutes();
    }

    private void RequestRoutes() {
        // Each value is encoded so spaces and punctuation in place names survive; for example "New
        // York" becomes origin=New%20York, while the boolean prints as true or false.
        final String url = AppHelper.directions_base_url + "origin=" + Uri.encode(source_place) + "&destination=" + Uri.encode(destination_place)
                + "&alternatives=" + alternatives + "&key=" + Uri.encode(EUGeneralHelper.place_api_key);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Shown when no route comes back, unless the response carries an error_message
                // that replaces it.
                String message = "No route found!";
                final ArrayList<RouteData> routes = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(EUGeneralClass.ReadUrl(url));
                    message = json.optString("error_message", message);
                    JSONArray json_routes = json.optJSONArray("routes");
                    // A missing routes array leaves the list empty instead of throwing.
                    for (int i = 0; json_routes != null && i < json_routes.length(); i++) {
                        // Only the first leg of each route is read; without waypoints the service
                        // returns a single leg per route.
                        JSONObject leg = json_routes.getJSONObject(i).getJSONArray("legs").getJSONObject(0);
                        // Both endpoints come from the first route only.
                        if (i == 0) {
                            route_start = LatLngText(leg.getJSONObject("start_location"));
                            route_end = LatLngText(leg.getJSONObject("end_location"));
                        }
                        routes.add(ParseRoute(leg));
                    }
                } catch (IOException | JSONException e) {
                    Log.e("Routes", e.toString());
                }
                final String error_message = message;
                // ShowRoutes changes views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowRoutes(routes, error_message);
                    }
                });
            }
        }).start();
    }

    private RouteData ParseRoute(JSONObject leg) throws JSONException {
        RouteData route = new RouteData();
        route.distance = leg.getJSONObject("distance").getString("text");
        route.duration = leg.getJSONObject("duration").getString("text");
        JSONArray json_steps = leg.getJSONArray("steps");
        for (int i = 0; i < json_steps.length(); i++) {
            JSONObject json_step = json_steps.getJSONObject(i);
            RouteData.Step step = new RouteData.Step();
            // fromHtml turns the step's HTML instruction into plain text, which is then trimmed.
            step.sInstruction = Html.fromHtml(json_step.getString("html_instructions"), Html.FROM_HTML_MODE_LEGACY).toString().trim();
            route.steps.add(step);
            // One decoded polyline is added for each step, so poly_lines and steps stay
            // index-aligned.
            route.poly_lines.add(DecodePolyline(json_step.getJSONObject("polyline").getString("points")));
        }
        return route;
    }

    private static String LatLngText(JSONObject location) throws JSONException {
        return location.getDouble("lat") + "," + location.getDouble("lng");
    }

    private void ShowRoutes(ArrayList<RouteData> routes, String error_message) {
        // Replaced even when empty, so a failed search also clears the routes of an earlier one.
        AppHelper.routesList.clear();
        AppHelper.routesList.addAll(routes);
        if (routes.isEmpty()) {
            EUGeneralClass.ShowErrorToast(this, error_message);
            return;
        }
        source = route_start;
        destination = route_end;
        rv_routes.setAdapter(new RouteListAdapter(this, AppHelper.routesList, AppHelper.routesList));

        // A search replayed from the history is not stored again; SelectLocationActivity clears
        // the flag before a fresh search.
        if (!EUGeneralHelper.is_come_from_history) {
            new SqliteSearchHistory(this).addRouteHistory(source_place, destination_place, alternatives);
        }
    }

    /**
     * Decodes an encoded polyline: each value is a zigzag-signed, 5-bit-chunked offset from the
     * previous point, in 1e-5 degrees.
     */
    static ArrayList<LatLng> DecodePolyline(String encoded) {
        ArrayList<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        // The input must hold complete lat/lng pairs; a truncated string makes charAt throw.
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    // Subtracting 63 removes the printable offset; the 0x20 bit marks that another
                    // 5-bit chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Zigzag sign: an odd result is negative. For example 'A' gives 2, which becomes
                // +1, and '@' gives 1, which becomes ~0 = -1.
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // The running sums are in 1e-5 degree units; for example "AA" yields one point at
            // 0.00001, 0.00001.
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }
}
