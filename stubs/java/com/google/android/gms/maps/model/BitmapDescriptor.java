/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in: markers are not drawn, so the image is not kept.
 */
package com.google.android.gms.maps.model;

/**
 * An image for a marker icon.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
