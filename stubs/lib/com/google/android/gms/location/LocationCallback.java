// Stand-in for Google Play services location (not on these devices): the fused client passes on the
// platform LocationManager's GPS fixes.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
