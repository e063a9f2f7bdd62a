package com.lanroza.catelmanjoes.utility;

/**
 * Holds the callback a screen implements to hear the direction of a horizontal scroll.
 */
public class CustomScrollListener {

    public interface onScroll {
        /**
         * Called with the direction of each horizontal scroll. True means right, false means left.
         */
        void onLeftRightScroll(boolean isRightScroll);
    }
}
