package com.lanroza.catelmanjoes.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * A MapView for use inside a ScrollView: while a finger is on the map, the parents do not take
 * the gesture, so the map pans instead of the page scrolling.
 */
public class CustomMapView extends MapView {

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // On down, the parents stop intercepting for the rest of this gesture, so a drag
                // pans the map.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On up or cancel, interception is handed back, so the page scrolls again once the
                // finger lifts.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Every event still goes to the map itself.
        return super.dispatchTouchEvent(ev);
    }
}
