/*
 * Stand-in for com.google.android.exoplayer2.ui.PlayerView (ExoPlayer 2, not served by the
 * registries). A video renderer, so a plain stand-in: a plain view that shows no video and no
 * controller (it draws nothing, so what lies under it stays visible).
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * A view that shows a player's video.
 */
public class PlayerView extends FrameLayout {

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the player, so no video is shown.
     */
    public void setPlayer(Player player) {
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
    }

    public void setUseController(boolean useController) {
    }
}
