/*
 * Stand-in for com.google.android.exoplayer2.source.MediaSource (ExoPlayer 2, not served by the
 * registries). A video renderer, so a plain stand-in: the type of what a player is prepared with.
 */
package com.google.android.exoplayer2.source;

/**
 * Media for a player.
 */
public interface MediaSource {
}
