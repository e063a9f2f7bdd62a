/*
 * Stand-in for com.google.android.gms.maps.MapView (Google Maps Android API, play-services-maps,
 * not served by the registries for the support library). Maps is a renderer, so this is a plain
 * stand-in: a FrameLayout that shows a plain light area, forwards its lifecycle calls to nothing,
 * hands its GoogleMap to getMapAsync callbacks on the main looper once onCreate has run, and turns
 * a tap into a map click at the point under it.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that shows a map.
 */
public class MapView extends FrameLayout {

    /** The plain colour of the map area. */
    private static final int MAP_BACKGROUND_COLOR = 0xFFE8E6E1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;
    private boolean created;
    private boolean destroyed;
    private float downX;
    private float downY;
    private boolean tapInProgress;

    private final Runnable deliverMap = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                pendingCallbacks.clear();
                return;
            }
            List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(map);
            }
        }
    };

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundColor(MAP_BACKGROUND_COLOR);
        setClickable(true);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        destroyed = false;
        if (map == null) {
            map = new GoogleMap();
        }
        if (!pendingCallbacks.isEmpty()) {
            scheduleDelivery();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        created = false;
        pendingCallbacks.clear();
        mainHandler.removeCallbacks(deliverMap);
    }

    public void onLowMemory() {
    }

    /**
     * The callback gets this view's GoogleMap on the main looper, after onCreate has been called.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        if (created) {
            scheduleDelivery();
        }
    }

    private void scheduleDelivery() {
        mainHandler.removeCallbacks(deliverMap);
        mainHandler.post(deliverMap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapInProgress = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    // A drag past the slop only drops the tap; the map never pans or zooms, unlike
                    // the library's.
                    tapInProgress = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapInProgress && map != null && created) {
                    map.onTap(event.getX(), event.getY(), getWidth(), getHeight(),
                            getResources().getDisplayMetrics().density);
                }
                tapInProgress = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapInProgress = false;
                return true;
            default:
                // Multi-touch is consumed too, so no pinch zoom happens.
                return true;
        }
    }
}
