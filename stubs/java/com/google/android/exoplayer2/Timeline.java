/*
 * Stand-in for com.google.android.exoplayer2.Timeline (ExoPlayer 2, not served by the registries).
 * A video renderer, so a plain stand-in: the type of a listener parameter.
 */
package com.google.android.exoplayer2;

/**
 * The structure of the media a player plays.
 */
public abstract class Timeline {
}
