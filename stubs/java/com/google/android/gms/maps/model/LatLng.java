/*
 * Stand-in for com.google.android.gms.maps.model.LatLng (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so the maps package is a plain stand-in; the app makes points and reads their two fields.
 */
package com.google.android.gms.maps.model;

/**
 * A point on the earth, in degrees, as given.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Unclamped here; real LatLng clamps, wraps.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
