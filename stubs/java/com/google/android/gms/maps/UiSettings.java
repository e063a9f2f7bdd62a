/*
 * Stand-in for com.google.android.gms.maps.UiSettings (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in that keeps the settings the app makes; nothing is drawn for them.
 */
package com.google.android.gms.maps;

/**
 * The map's own controls.
 */
public final class UiSettings {

    private boolean myLocationButtonEnabled = true;
    private boolean compassEnabled = true;
    private boolean mapToolbarEnabled = true;
    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
