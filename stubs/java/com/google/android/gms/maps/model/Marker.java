/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in: a marker that the map keeps until it is removed or the map is
 * cleared; it is not drawn.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a GoogleMap.
 */
public final class Marker {

    private final List<Marker> owner;
    private LatLng position;

    /**
     * Made by GoogleMap.addMarker; owner is the map's marker list, which this marker is in.
     */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
    }

    /**
     * Takes the marker off the map.
     */
    public void remove() {
        owner.remove(this);
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }
}
