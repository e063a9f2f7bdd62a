package com.lanroza.catelmanjoes.utility;

import com.lanroza.catelmanjoes.ui.adapters.ImageSliderHomeAdapter;

/**
 * Holds the callbacks of the home slider: a tap on a video slide and a manual swipe.
 */
public class OnSwipeTouchListener {

    /**
     * Receives the view holder of the tapped video slide.
     */
    public interface OnExoPlayerClick {
        void onExoPlayerClick(ImageSliderHomeAdapter.ViewHolder holder);
    }

    public interface OnManuallySwipe {
        void onManuallySwipe();
    }
}
