/*
 * Stand-in for com.google.android.exoplayer2.source.TrackGroupArray (ExoPlayer 2, not served by the
 * registries). A video renderer, so a plain stand-in: the type of a listener parameter.
 */
package com.google.android.exoplayer2.source;

/**
 * The track groups of the media.
 */
public final class TrackGroupArray {
}
