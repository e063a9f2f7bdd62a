/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in holding the camera target and zoom.
 */
package com.google.android.gms.maps.model;

/**
 * Where the map camera points.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
