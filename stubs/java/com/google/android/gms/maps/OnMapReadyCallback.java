/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so the maps package is a plain stand-in.
 */
package com.google.android.gms.maps;

/**
 * Receives the GoogleMap of a MapView once it is ready.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
