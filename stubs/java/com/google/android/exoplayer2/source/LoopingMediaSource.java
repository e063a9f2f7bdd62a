/*
 * Stand-in for com.google.android.exoplayer2.source.LoopingMediaSource (ExoPlayer 2, not served by
 * the registries). A video renderer, so a plain stand-in: it wraps the source it repeats.
 */
package com.google.android.exoplayer2.source;

/**
 * Repeats another source.
 */
public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }
}
