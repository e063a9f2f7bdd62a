/*
 * Stand-in for com.google.android.exoplayer2.trackselection.DefaultTrackSelector (ExoPlayer 2, not
 * served by the registries). A video renderer, so a plain stand-in: it is only handed to
 * ExoPlayerFactory.
 */
package com.google.android.exoplayer2.trackselection;

/**
 * Chooses the tracks a player plays.
 */
public class DefaultTrackSelector {

    public DefaultTrackSelector() {
    }
}
