/*
 * Stand-in for com.google.android.gms.maps.UiSettings (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in: the map draws no controls, so the settings change nothing.
 */
package com.google.android.gms.maps;

/**
 * The map's own controls.
 */
public final class UiSettings {

    UiSettings() {
    }

    /**
     * Ignored here; real settings toggle controls.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
