/*
 * Stand-in for com.ortiz.touchview.TouchImageView (TouchImageView, not served by the registries).
 * A small working replacement: an ImageView that shows its image, fitted to the view; it offers
 * no pinch zoom.
 */
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for a full-screen image.
 */
public class TouchImageView extends ImageView {

    /**
     * No pinch zoom, unlike the library's view.
     */
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
