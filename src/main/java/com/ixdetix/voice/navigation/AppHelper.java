/*
 * Keeps app-wide values in static fields that any code in the process can read and write: current
 * coordinates, map zoom, the selected place type, place-type lists, route results with their
 * polyline points, endpoint URLs and dialog labels. getLatLongPlace turns a text address into map
 * coordinates using the platform geocoder.
 */
package com.ixdetix.voice.navigation;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.ixdetix.voice.navigation.classes.PlaceTypesData;
import com.ixdetix.voice.navigation.classes.RouteData;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static fields belong to the class, not the Application instance, so they last for the process
 * and return to these defaults when it restarts.
 */
public class AppHelper extends Application {
    public static String query_autocomplete_base_url="https://maps.googleapis.com/maps/api/place/queryautocomplete/json?";
    public static String directions_base_url="https://maps.googleapis.com/maps/api/directions/json?";
    public static String get_place_api_key_url="https://placeconsole.example/2020/PlaceAPIConsole/get_place_api_key.php";

    /**
     * Both start at 0, itself a valid coordinate, so a zero value does not prove a real location
     * was stored.
     */
    public static double current_latitude=0;
    public static double current_longitude=0;

    public static int map_zoom_value=10;
    public static String selected_place_type_code="";
    public static String selected_place_type_name="";

    public static ArrayList<PlaceTypesData> array_place_types=new ArrayList<>();
    public static ArrayList<PlaceTypesData> array_place_types_search=new ArrayList<>();

    public static ArrayList<RouteData> routesList=new ArrayList<>();
    public static ArrayList<LatLng> route_polyline_array=new ArrayList<>();

    public static String place_location="Place Location";
    public static String label_continue="Continue";
    public static String label_cancel="Cancel";
    public static String place_location_conformation="This function redirect you to Google Map application.\nDo you want to continue?";

    /**
     * Returns null when no geocoder exists, no match has both coordinates, or the lookup throws,
     * so callers must check for null.
     */
    public static LatLng getLatLongPlace(Context context,String strAddress) {
        LatLng p1 = null;

        if (Geocoder.isPresent()) {
            try {
                Geocoder coder = new Geocoder(context);
                List<Address> address;

                // Asks for at most five candidates; the call is synchronous and may use the
                // network, blocking the calling thread.
                address = coder.getFromLocationName(strAddress,5);
                // The geocoder may report no matches as null
                if (address != null) {
                    // The geocoder lists its best match first, so the first address with both
                    // coordinates is returned.
                    for (Address location : address) {
                        if (location.hasLatitude() && location.hasLongitude()) {
                            p1 = new LatLng(location.getLatitude(), location.getLongitude());
                            break;
                        }
                    }
                }
            } catch (IOException ex) {
                // The failure is only logged, so p1 stays null.
                ex.printStackTrace();
                Log.e("Error",ex.toString());
            }
        }
        return p1;
    }
}
