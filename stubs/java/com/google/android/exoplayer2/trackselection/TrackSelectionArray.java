/*
 * Stand-in for com.google.android.exoplayer2.trackselection.TrackSelectionArray (ExoPlayer 2, not
 * served by the registries). A video renderer, so a plain stand-in: the type of a listener
 * parameter.
 */
package com.google.android.exoplayer2.trackselection;

/**
 * The chosen tracks.
 */
public final class TrackSelectionArray {
}
