// Stand-in for the device's geocoder backend: a Robolectric shadow of android.location.Geocoder
// that answers from the stub server's place list (places.tsv). Named in robolectric.properties,
// so the tests and AppLauncher use it.
package host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {
    /** A position is described by the places within this many meters of it, nearest first. */
    private static final double NEAR_M = 5000;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> addresses = new ArrayList<>();
        for (PlaceServer.Place place : PlaceServer.search(locationName)) {
            if (addresses.size() < maxResults) {
                addresses.add(address(place));
            }
        }
        return addresses;
    }

    @Implementation
    protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
        List<PlaceServer.Place> near = new ArrayList<>();
        for (PlaceServer.Place place : PlaceServer.places()) {
            if (meters(place, latitude, longitude) <= NEAR_M) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(place -> meters(place, latitude, longitude)));
        List<Address> addresses = new ArrayList<>();
        for (int i = 0; i < near.size() && i < maxResults; i++) {
            addresses.add(address(near.get(i)));
        }
        return addresses;
    }

    private static double meters(PlaceServer.Place place, double latitude, double longitude) {
        return PlaceServer.distance(new double[]{place.lat, place.lng}, new double[]{latitude, longitude});
    }

    private static Address address(PlaceServer.Place place) {
        Address address = new Address(Locale.getDefault());
        address.setFeatureName(place.name);
        address.setAddressLine(0, place.address);
        address.setLatitude(place.lat);
        address.setLongitude(place.lng);
        return address;
    }
}
