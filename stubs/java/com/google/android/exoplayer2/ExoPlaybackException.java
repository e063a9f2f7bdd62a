/*
 * Stand-in for com.google.android.exoplayer2.ExoPlaybackException (ExoPlayer 2, not served by the
 * registries). A video renderer, so a plain stand-in: the type of the listener's onPlayerError
 * parameter.
 */
package com.google.android.exoplayer2;

/**
 * A playback failure.
 */
public final class ExoPlaybackException extends Exception {
}
