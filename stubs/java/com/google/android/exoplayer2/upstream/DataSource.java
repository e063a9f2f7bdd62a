/*
 * Stand-in for com.google.android.exoplayer2.upstream.DataSource (ExoPlayer 2, not served by the
 * registries). A video renderer, so a plain stand-in: only its Factory type, which the data source
 * factories implement.
 */
package com.google.android.exoplayer2.upstream;

/**
 * Reads media data.
 */
public interface DataSource {

    /**
     * Makes data sources.
     */
    interface Factory {
    }
}
