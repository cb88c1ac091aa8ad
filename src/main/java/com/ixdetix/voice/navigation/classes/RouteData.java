package com.ixdetix.voice.navigation.classes;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * One route of a directions answer: its distance and duration texts, its steps, and each step's
 * decoded polyline.
 */
public class RouteData {
    public String distance = "", duration = "";
    public ArrayList<Step> steps = new ArrayList<>();
    public ArrayList<ArrayList<LatLng>> poly_lines = new ArrayList<>();

    public static class Step {
        /** The instruction as plain text. */
        public String sInstruction;
    }

    public String getDis() {
        return distance;
    }

    public String getDur() {
        return duration;
    }
}
