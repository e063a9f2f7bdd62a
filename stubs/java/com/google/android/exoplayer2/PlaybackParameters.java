/*
 * Stand-in for com.google.android.exoplayer2.PlaybackParameters (ExoPlayer 2, not served by the
 * registries). A video renderer, so a plain stand-in: the type of a listener parameter.
 */
package com.google.android.exoplayer2;

/**
 * Playback speed and pitch.
 */
public final class PlaybackParameters {
}
