/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in: markers are not drawn, so the options change nothing.
 */
package com.google.android.gms.maps.model;

/**
 * Options for a marker added with GoogleMap.addMarker.
 */
public final class MarkerOptions {

    public MarkerOptions position(LatLng latLng) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
