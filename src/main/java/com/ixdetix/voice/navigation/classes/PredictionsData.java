/*
 * Holds the address text of one predicted place.
 */
package com.ixdetix.voice.navigation.classes;

public class PredictionsData {
    public String place_address;
}
