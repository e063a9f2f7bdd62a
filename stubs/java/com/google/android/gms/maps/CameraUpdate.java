/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in: a new target with an optional new zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move, made by CameraUpdateFactory.
 */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;

    /**
     * @param zoom the new zoom, or NaN to keep the current one
     */
    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
