/*
 * Stand-in for com.google.android.exoplayer2.ui.PlayerView (ExoPlayer 2, not served by the
 * registries). A video renderer, so a plain stand-in: a plain view that keeps its player and
 * controller settings and shows no video (it draws nothing, so what lies under it stays visible).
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

    private Player player;
    private boolean controllerAutoShow = true;
    private boolean useController = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
        this.controllerAutoShow = controllerAutoShow;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}
