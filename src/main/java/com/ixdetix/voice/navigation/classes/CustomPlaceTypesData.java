/*
 * Holds a place type's display name and its icon, with no logic.
 */
package com.ixdetix.voice.navigation.classes;

import android.graphics.Bitmap;

public class CustomPlaceTypesData {
    public String place_type_name;
    public Bitmap place_type_bitmap;
}
