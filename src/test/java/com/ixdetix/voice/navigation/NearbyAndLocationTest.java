/*
 * Checks two start tiles: the nearby search, which filters place types as text is typed and hands
 * the chosen type to the Maps app as a geo query, and the location screen, which shows the current
 * coordinates, their address and a map marker.
 */
package com.ixdetix.voice.navigation;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ixdetix.voice.navigation.adapter.PlaceTypesSearchAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NearbyAndLocationTest extends AppTest {

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void searchedPlaceTypeIsLookedUpNearbyInMaps() {
        // Sets the current position the screens read; the same values reappear in the geo URI and
        // labels below.
        AppHelper.current_latitude = 48.8584;
        AppHelper.current_longitude = 2.2945;
        PlaceTypesSearchActivity nearby = fromTile(R.id.start_rel_nearby, PlaceTypesSearchActivity.class);
        RecyclerView types = nearby.findViewById(R.id.place_types_rv_list);
        // Unfiltered, the list holds ten types and begins with ATM.
        assertEquals(10, types.getAdapter().getItemCount());
        assertEquals("ATM", text(types.getChildAt(0).findViewById(R.id.row_place_txt_name)));

        ((EditText) nearby.findViewById(R.id.place_types_et_search)).setText("Stat");
        // Lets the text change handler run; "Stat" leaves two matching types, the second being Gas
        // Station.
        idle();
        assertTrue(types.getAdapter() instanceof PlaceTypesSearchAdapter);
        assertEquals(2, AppHelper.array_place_types_search.size());
        assertEquals("Gas Station", text(types.getChildAt(1).findViewById(R.id.row_place_txt_name)));

        types.getChildAt(1).performClick();
        // The tap stores the chosen type's code and name in AppHelper before the confirm dialog
        // appears.
        assertEquals("gas_station", AppHelper.selected_place_type_code);
        assertEquals("Gas Station", AppHelper.selected_place_type_name);
        clickYes(dialog(AppHelper.place_location));
        Intent maps = shadowOf(nearby).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        // Current coordinates, zoom 10 and the type name with its space encoded as %20.
        assertEquals("geo:48.8584,2.2945?z=10&q=Gas%20Station", maps.getDataString());
    }

    @Test
    public void currentLocationShowsItsAddressAndMarker() {
        AppHelper.current_latitude = 48.8584;
        AppHelper.current_longitude = 2.2945;
        LocationAddressActivity location = fromTile(R.id.start_rel_location, LocationAddressActivity.class);
        // The address the stub server gives for these coordinates.
        String address = "Champ de Mars, 5 Av. Anatole France, 75007 Paris, France";
        assertEquals("48.8584", text(location.findViewById(R.id.location_txt_latitude)));
        assertEquals("2.2945", text(location.findViewById(R.id.location_txt_longitude)));
        assertEquals(address, text(location.findViewById(R.id.location_txt_address)));
        GoogleMap map = map(location);
        // The first marker is titled with the address and placed on the current position.
        assertEquals(address, map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(48.8584, 2.2945), map.getMarkers().get(0).getPosition());

        AppHelper.current_latitude = 0;
        // At 0,0 the screen shows its fallback text instead of an address.
        AppHelper.current_longitude = 0;
        location = fromTile(R.id.start_rel_location, LocationAddressActivity.class);
        assertEquals("Address not found!", text(location.findViewById(R.id.location_txt_address)));
    }
}
