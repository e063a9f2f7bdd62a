/*
 * Stand-in for com.google.android.gms.maps.model.Circle (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in: a circle that the map keeps until it is removed or the map is
 * cleared; it is not drawn.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A circle on a GoogleMap.
 */
public final class Circle {

    private final List<Circle> owner;
    private final CircleOptions options;

    /**
     * Made by GoogleMap.addCircle; owner is the map's circle list, which this circle is in.
     */
    public Circle(List<Circle> owner, CircleOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public void remove() {
        owner.remove(this);
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    /**
     * @return the radius in metres
     */
    public double getRadius() {
        return options.getRadius();
    }
}
