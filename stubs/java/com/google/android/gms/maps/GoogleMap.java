/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps Android API, play-services-maps,
 * not served by the registries for the support library). Maps is a renderer, so this is a plain
 * stand-in: it keeps only its camera position and map-click listener, and draws nothing (its
 * MapView shows a plain area), so markers, circles and settings change nothing. Camera moves take
 * effect at once. A tap on the MapView reaches the map-click listener with the point under the tap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map shown by a MapView.
 */
public final class GoogleMap {

    /**
     * Called with the point of a tap on the map.
     */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /**
     * Called when a marker is tapped; true means the tap was handled.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Told when a camera animation finishes or is cancelled.
     */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Size of the whole world at zoom 0, in dp (Web Mercator tiles of 256). */
    private static final double WORLD_SIZE_DP = 256.0D;

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0D, 0.0D), 2.0F);
    private OnMapClickListener onMapClickListener;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Ignored, so this never throws SecurityException, unlike the library when location permission
     * is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once; the library animates over time.
        cameraPosition = update.applyTo(cameraPosition);
    }

    public Marker addMarker(MarkerOptions options) {
        // Options are ignored; the marker is neither drawn nor kept.
        return new Marker();
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle();
    }

    /**
     * Removes every marker and circle.
     */
    public void clear() {
    }

    /**
     * A tap at (x, y) on a map view of the given size: the point under it goes to the map-click
     * listener, if one is set.
     */
    void onTap(float x, float y, int width, int height, float density) {
        if (onMapClickListener == null) {
            return;
        }
        double worldSize = WORLD_SIZE_DP * density * Math.pow(2.0D, cameraPosition.zoom);
        LatLng centre = cameraPosition.target;
        double centreX = (centre.longitude + 180.0D) / 360.0D * worldSize;
        double sinLat = Math.sin(Math.toRadians(centre.latitude));
        sinLat = Math.max(-0.9999D, Math.min(0.9999D, sinLat));
        double centreY = (0.5D - Math.log((1.0D + sinLat) / (1.0D - sinLat)) / (4.0D * Math.PI)) * worldSize;
        double pointX = centreX + (x - width / 2.0D);
        double pointY = centreY + (y - height / 2.0D);
        double longitude = pointX / worldSize * 360.0D - 180.0D;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0D - 2.0D * pointY / worldSize))));
        onMapClickListener.onMapClick(new LatLng(latitude, longitude));
    }
}
