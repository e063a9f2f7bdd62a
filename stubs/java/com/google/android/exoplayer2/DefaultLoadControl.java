/*
 * Stand-in for com.google.android.exoplayer2.DefaultLoadControl (ExoPlayer 2, not served by the
 * registries). A video renderer, so a plain stand-in: it is only handed to ExoPlayerFactory.
 */
package com.google.android.exoplayer2;

/**
 * Decides how much media a player buffers.
 */
public class DefaultLoadControl {

    public DefaultLoadControl() {
    }
}
