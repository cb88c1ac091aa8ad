// Stand-in for Google Play services location (not on these devices): the fused client passes on the
// platform LocationManager's GPS fixes.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
