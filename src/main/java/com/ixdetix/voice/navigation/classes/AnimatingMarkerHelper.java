/*
 * Slides a map marker from its current spot to a target by reposting one Runnable until a second
 * of uptime has passed, asking the given LatLngInterpolator for each point on the way.
 */
package com.ixdetix.voice.navigation.classes;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class AnimatingMarkerHelper {
    /**
     * A float so the elapsed-time division below yields a fraction, not an integer.
     */
    private static final float DURATION_MS = 1000;

    /**
     * Moves the marker to finalPosition over one second, a step each frame, with a Handler on the
     * main looper.
     */
    public static void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clamped at 1; for example 500 ms in gives 0.5, and the last frame lands exactly
                // on finalPosition.
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / DURATION_MS);
                // Eased progress, slow at both ends; 0.5 still maps to 0.5.
                float v = interpolator.getInterpolation(t);
                marker.setPosition(latLngInterpolator.interpolate(v, startPosition, finalPosition));
                if (t < 1) {
                    // About 60 frames a second; no repost once t reaches 1, which ends the loop.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
}
