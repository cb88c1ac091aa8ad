// Stand-in for Google Play services maps (not on these devices): keeps what the app gives the map; draws no tiles.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
