/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in: markers are not drawn, so moving or removing one changes nothing.
 */
package com.google.android.gms.maps.model;

/**
 * A marker on a GoogleMap.
 */
public final class Marker {

    /**
     * Takes the marker off the map.
     */
    public void remove() {
    }

    public void setPosition(LatLng latLng) {
    }
}
