/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in that keeps the options the app sets.
 */
package com.google.android.gms.maps.model;

/**
 * Options for a marker added with GoogleMap.addMarker.
 */
public final class MarkerOptions {

    private LatLng position;
    private boolean draggable;
    private boolean visible = true;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
