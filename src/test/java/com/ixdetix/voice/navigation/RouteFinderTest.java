/*
 * Exercises the route finder from typing places to drawing a route: predictions fill the source
 * and destination fields, Find opens RouteListActivity with the chosen places, and the list
 * fetches routes from the stub server on a background thread. Tests then check the route history,
 * the step list, navigation along the second route with simulated GPS fixes, and the error toast
 * for a refused key. Several checks wait with waitFor because the fetches finish off the main
 * thread.
 */
package com.ixdetix.voice.navigation;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ixdetix.voice.navigation.sqlite.SqliteSearchHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RouteFinderTest extends AppTest {

    /**
     * Text of one TextView inside a visible row of the list.
     */
    private static String text(RecyclerView list, int row, int view) {
        return ((TextView) list.getChildAt(row).findViewById(view)).getText().toString();
    }

    private RouteListActivity routes(String source, String destination) throws InterruptedException {
        // Opens the list directly, skipping the selection screen, always asking for alternatives.
        Intent intent = new Intent(app, RouteListActivity.class)
                .putExtra("Source", source).putExtra("Destination", destination).putExtra("Alternatives", true);
        RouteListActivity list = Robolectric.buildActivity(RouteListActivity.class, intent).setup().get();
        // Two rows mean both routes arrived; a toast means the request failed, which
        // refusedKeyGivesTheMessage relies on.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.route_rv_list)).getChildCount() == 2 || ShadowToast.getLatestToast() != null);
        return list;
    }

    @Test
    public void typedPlacesArePredictedAndFindOpensRouteList() throws Exception {
        SelectLocationActivity select = fromTile(R.id.start_rel_route_finder, SelectLocationActivity.class);
        // Tapped with both fields empty: only the toast appears and nothing is started.
        select.findViewById(R.id.select_btn_find).performClick();
        assertEquals("Please enter source and destination!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());

        RecyclerView predictions = select.findViewById(R.id.select_rv_predictions);
        EditText source = select.findViewById(R.id.select_et_source);
        source.setText("par");
        // "par" yields three predictions from the stub; the first two are checked by text.
        waitFor(() -> predictions.getChildCount() == 3);
        assertEquals("Paris, France", text(predictions, 0, R.id.row_predictions_txt_name));
        assertEquals("Eiffel Tower, Paris", text(predictions, 1, R.id.row_predictions_txt_name));
        // Tapping a prediction copies its text into the field being edited.
        predictions.getChildAt(0).performClick();
        assertEquals("Paris, France", source.getText().toString());

        EditText destination = select.findViewById(R.id.select_et_destination);
        destination.setText("Ly");
        waitFor(() -> predictions.getChildCount() == 1);
        predictions.getChildAt(0).performClick();
        assertEquals("Lyon, France", destination.getText().toString());

        // Set true beforehand so the last check shows that Find resets it to false.
        EUGeneralHelper.is_come_from_history = true;
        // Turns on the alternatives switch, which the intent then carries as true.
        select.findViewById(R.id.select_switch_alternatives).performClick();
        select.findViewById(R.id.select_btn_find).performClick();
        Intent list = shadowOf(select).getNextStartedActivity();
        assertEquals(RouteListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Paris, France", list.getStringExtra("Source"));
        assertEquals("Lyon, France", list.getStringExtra("Destination"));
        assertTrue(list.getBooleanExtra("Alternatives", false));
        assertFalse(EUGeneralHelper.is_come_from_history);
    }

    @Test
    public void routeListIsSavedOnceAndOpensStepsInOrder() throws Exception {
        // False lets this load write a history row; the second load below runs with it true and
        // adds none.
        EUGeneralHelper.is_come_from_history = false;
        RouteListActivity list = routes("Paris, France", "Lyon, France");
        RecyclerView rows = list.findViewById(R.id.route_rv_list);
        assertEquals("391.5 km", text(rows, 0, R.id.route_list_row_txt_distance));
        assertEquals("7 hours 50 mins", text(rows, 0, R.id.route_list_row_txt_duration));
        // After loading, the list keeps the source and destination coordinates as "lat,lng"
        // strings in static fields.
        assertEquals("48.856613,2.352222", RouteListActivity.source);
        assertEquals("45.764043,4.835659", RouteListActivity.destination);
        assertEquals(1, new SqliteSearchHistory(app).getRouteHistory().size());

        EUGeneralHelper.is_come_from_history = true;
        routes("Paris, France", "Lyon, France");
        assertEquals(1, new SqliteSearchHistory(app).getRouteHistory().size());

        // The second row's info icon opens RouteInfoActivity for that route.
        rows.getChildAt(1).findViewById(R.id.route_list_row_img_info).performClick();
        RouteInfoActivity info = open(list, RouteInfoActivity.class);
        RecyclerView steps = info.findViewById(R.id.route_info_rv_steps);
        assertEquals(4, steps.getChildCount());
        // Steps are numbered from 1 and keep the order of the route's instructions.
        assertEquals("Step 1 :", text(steps, 0, R.id.route_row_txt_step_no));
        assertEquals("Head southeast from Paris, France", text(steps, 0, R.id.route_row_txt_step_name));
        assertEquals("Step 4 :", text(steps, 3, R.id.route_row_txt_step_no));
        assertEquals("Continue south toward Lyon, France", text(steps, 3, R.id.route_row_txt_step_name));
    }

    @Test
    public void secondRouteIsNavigatedWithAMovingPosition() throws Exception {
        RouteListActivity list = routes("Paris, France", "Lyon, France");
        ((RecyclerView) list.findViewById(R.id.route_rv_list)).getChildAt(1).findViewById(R.id.route_list_row_img_navigation).performClick();
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MapNavigationActivity> screen = launch(list, MapNavigationActivity.class);
        MapNavigationActivity navigation = screen.get();
        GoogleMap map = map(navigation);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.0);
        fix.setLongitude(3.0);
        fix.setTime(System.currentTimeMillis());
        // Feeds a GPS fix to the shadowed LocationManager; idle lets the screen react.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();

        ArrayList<LatLng> second = new ArrayList<>();
        // Joins every step's points of the second route into one list, the shape the map's
        // polyline is compared to.
        for (ArrayList<LatLng> step : AppHelper.routesList.get(1).poly_lines) {
            second.addAll(step);
        }
        assertEquals(second, map.getPolylines().get(0).getPoints());
        // The two routes differ, so the polyline check would fail had the first route been drawn.
        assertNotEquals(AppHelper.routesList.get(0).poly_lines.get(0), AppHelper.routesList.get(1).poly_lines.get(0));
        // Marker order: current position, then source, then destination.
        Marker current = map.getMarkers().get(0);
        assertEquals(new LatLng(48.0, 3.0), current.getPosition());
        assertEquals(new LatLng(48.856613, 2.352222), map.getMarkers().get(1).getPosition());
        assertEquals(new LatLng(45.764043, 4.835659), map.getMarkers().get(2).getPosition());

        // Left for a moment and back, it follows again; the request asks for a fix every 5 s at most.
        screen.pause().resume();
        // Six seconds of looper time pass, more than the five-second request interval.
        shadowOf(navigation.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location next = new Location(fix);
        next.setLatitude(47.0);
        // Dated 6 s after the first fix, with a current realtime stamp, so it is newer than the
        // first.
        next.setTime(fix.getTime() + 6000);
        next.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(next);
        shadowOf(navigation.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only the latitude changed, so the marker moved south to 47 while staying at longitude 3.
        assertEquals(47.0, current.getPosition().latitude, 1e-6);
        assertEquals(3.0, current.getPosition().longitude, 1e-6);
    }

    @Test
    public void refusedKeyGivesTheMessage() throws Exception {
        // A key the stub server refuses.
        EUGeneralHelper.place_api_key = "wrong";
        RouteListActivity list = routes("Paris, France", "Lyon, France");
        assertEquals("The provided API key is invalid.", ShadowToast.getTextOfLatestToast());
        // After the refusal no routes are kept and the list shows no rows.
        assertTrue(AppHelper.routesList.isEmpty());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.route_rv_list)).getChildCount());
    }
}
