/*
 * Immutable record of one saved route search as getRouteHistory builds it: the row id as text, the
 * source and destination, and whether alternatives were asked for.
 */
package com.ixdetix.voice.navigation.classes;

public class RouteFinderHistory {
    private final String id, source, destination;
    private final boolean alt;

    public RouteFinderHistory(String id, String source, String destination, boolean alt) {
        this.id = id;
        this.source = source;
        this.destination = destination;
        this.alt = alt;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getDestination() {
        return destination;
    }

    public boolean getAlt() {
        return alt;
    }
}
