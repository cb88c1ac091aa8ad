/*
 * Drives SearchHistoryActivity through its two lists, voice searches and routes. Each test uses
 * history() to seed the SQLite history with one entry of each kind and then opens the screen from
 * its start tile. row() selects the right tab before reading a row, because only the selected
 * tab's list is shown. The tests check what each row shows, what a tap opens, what deleting one
 * row does and what Clear All does, and the last one checks the place-type list adapter and touch
 * listener apart from the activity.
 */
package com.ixdetix.voice.navigation;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.ixdetix.voice.navigation.adapter.ClickListener;
import com.ixdetix.voice.navigation.adapter.CustomPlaceListAdapter;
import com.ixdetix.voice.navigation.adapter.RecyclerTouchListener;
import com.ixdetix.voice.navigation.classes.CustomPlaceTypesData;
import com.ixdetix.voice.navigation.sqlite.SqliteSearchHistory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchHistoryActivityTest extends AppTest {

    private SearchHistoryActivity history() {
        // Both rows are written before the screen is opened, so each list starts with exactly one
        // entry; the true passed to addRouteHistory comes back later as the "Alternatives" extra
        // when the route row is tapped.
        SqliteSearchHistory database = new SqliteSearchHistory(app);
        database.addVoiceHistory("Eiffel Tower");
        database.addRouteHistory("Paris, France", "Lyon, France", true);
        return fromTile(R.id.start_rel_history, SearchHistoryActivity.class);
    }

    /** The first row's view, on the tab of that list. */
    private static View row(SearchHistoryActivity history, int list, int view) {
        history.findViewById(list == R.id.history_rv_routes ? R.id.history_rel_btn_route : R.id.history_rel_btn_voice).performClick();
        idle();
        RecyclerView rv = history.findViewById(list);
        // getChildAt(0) gives null when the list is empty, so callers may only use this while the
        // tab still has a row.
        return rv.getChildAt(0).findViewById(view);
    }

    @Test
    public void tabsListSavedSearches() {
        SearchHistoryActivity history = history();
        assertEquals("Eiffel Tower", ((TextView) row(history, R.id.history_rv_voice_search, R.id.voicehistory_row_txt_keyword)).getText().toString());

        assertEquals("Paris, France", ((TextView) row(history, R.id.history_rv_routes, R.id.routehistory_row_txt_source)).getText().toString());
        assertEquals("Lyon, France", ((TextView) row(history, R.id.history_rv_routes, R.id.routehistory_row_txt_destination)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.history_rv_voice_search).getVisibility());

        // Back from this screen finishes it and shows no confirmation dialog.
        history.onBackPressed();
        assertTrue(history.isFinishing());
    }

    @Test
    public void rowsOpenTheirSearch() {
        SearchHistoryActivity history = history();
        // A voice row opens the place screen with the saved keyword and the coordinates the place
        // lookup gives for it, the same pair VoiceNavigationTest expects from a spoken "Eiffel
        // Tower".
        row(history, R.id.history_rv_voice_search, R.id.voicehistory_row_rel_main).performClick();
        Intent place = shadowOf(history).getNextStartedActivity();
        assertEquals(PlaceRouteNavigationActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("Eiffel Tower", place.getStringExtra("Descplace"));
        assertEquals(new LatLng(48.858370, 2.294481), place.getParcelableExtra("DescLatlng"));

        row(history, R.id.history_rv_routes, R.id.routehistory_row_rel_main).performClick();
        Intent routes = shadowOf(history).getNextStartedActivity();
        assertEquals(RouteListActivity.class.getName(), routes.getComponent().getClassName());
        assertEquals("Paris, France", routes.getStringExtra("Source"));
        assertEquals("Lyon, France", routes.getStringExtra("Destination"));
        assertTrue(routes.getBooleanExtra("Alternatives", false));
        // Opening a route from history also sets this static flag, which the route screen can read
        // to tell how it was reached.
        assertTrue(EUGeneralHelper.is_come_from_history);
    }

    @Test
    public void deleteRemovesOneRowOfEachKind() {
        SearchHistoryActivity history = history();
        // Each delete icon asks for a "Delete" confirmation, and only the yes answer removes the
        // row.
        row(history, R.id.history_rv_voice_search, R.id.voicehistory_row_img_delete).performClick();
        clickYes(dialog("Delete"));
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.history_rv_voice_search)).getChildCount());
        row(history, R.id.history_rv_routes, R.id.routehistory_row_img_delete).performClick();
        clickYes(dialog("Delete"));
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.history_rv_routes)).getChildCount());

        // A new helper reads storage directly, so this checks that the rows are gone from the
        // database and not only from the adapters.
        SqliteSearchHistory database = new SqliteSearchHistory(app);
        assertTrue(database.getVoiceHistoryDataList().isEmpty());
        assertTrue(database.getRouteHistory().isEmpty());
        // The empty-state text is checked only after both kinds are gone.
        assertEquals("No search history found!", ((TextView) history.findViewById(R.id.txt_no_data)).getText().toString());
    }

    @Test
    public void clearAllEmptiesTheSelectedTabOnly() {
        SearchHistoryActivity history = history();
        // No tab has been clicked, so the voice tab is still selected, and Clear All empties only
        // voice history; the single route row survives.
        shadowOf(history).clickMenuItem(R.id.history_menu_delete);
        clickYes(dialog("Clear All"));
        SqliteSearchHistory database = new SqliteSearchHistory(app);
        assertTrue(database.getVoiceHistoryDataList().isEmpty());
        assertEquals(1, database.getRouteHistory().size());
        assertTrue(history.isFinishing());
        // After clearing, the screen finishes and starts a new copy of itself to reload the lists.
        assertEquals(SearchHistoryActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        // A second Clear All, on a voice list that is now empty, gives a toast and shows no list
        // change.
        SearchHistoryActivity fresh = fromTile(R.id.start_rel_history, SearchHistoryActivity.class);
        shadowOf(fresh).clickMenuItem(R.id.history_menu_delete);
        clickYes(dialog("Clear All"));
        assertEquals("No voice search history to delete!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placeListAdapterAndTouchListenerReportTaps() {
        CustomPlaceTypesData cafe = new CustomPlaceTypesData();
        cafe.place_type_name = " Cafe ";
        final List<Integer> taps = new ArrayList<>();
        RecyclerView rv = new RecyclerView(app);
        rv.setLayoutManager(new LinearLayoutManager(app));
        // The click hook records the raw position and the touch listener records 100 plus the
        // position, so the single list shows which path fired and in what order.
        rv.setAdapter(new CustomPlaceListAdapter(app, new ArrayList<>(Collections.singletonList(cafe))) {
            @Override
            public void onCustomPlaceAdapterClickItem(int pos, View view) {
                taps.add(pos);
            }
        });
        rv.addOnItemTouchListener(new RecyclerTouchListener(app, rv, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                taps.add(100 + position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would be null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);

        View row = rv.getChildAt(0);
        assertEquals("Cafe", ((TextView) row.findViewById(R.id.row_place_txt_name)).getText().toString());
        // performClick goes through the adapter's click hook only, and no touch event reaches the
        // touch listener; this adds 0.
        row.performClick();

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point inside the first row, 50 ms apart, form a tap, which
        // the touch listener reports as onClick(0) and records as 100.
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(List.of(0, 100), taps);
    }
}
