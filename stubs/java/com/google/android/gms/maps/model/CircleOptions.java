/*
 * Stand-in for com.google.android.gms.maps.model.CircleOptions (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in: circles are not drawn, so the options change nothing.
 */
package com.google.android.gms.maps.model;

/**
 * Options for a circle added with GoogleMap.addCircle.
 */
public final class CircleOptions {

    /**
     * Setters ignore arguments here; real CircleOptions store them.
     */
    public CircleOptions center(LatLng center) {
        return this;
    }

    /**
     * @param radius in metres
     */
    public CircleOptions radius(double radius) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions visible(boolean visible) {
        return this;
    }

    public CircleOptions clickable(boolean clickable) {
        return this;
    }
}
