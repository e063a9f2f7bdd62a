/*
 * Stand-in for com.google.android.gms.maps.model.Circle (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in: the type GoogleMap.addCircle returns, which the app does not use.
 */
package com.google.android.gms.maps.model;

/**
 * A circle on a GoogleMap.
 */
public final class Circle {
}
