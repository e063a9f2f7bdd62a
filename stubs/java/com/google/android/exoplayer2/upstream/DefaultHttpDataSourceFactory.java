/*
 * Stand-in for com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory (ExoPlayer 2,
 * not served by the registries). A video renderer, so a plain stand-in: it keeps its user agent and
 * opens no connection.
 */
package com.google.android.exoplayer2.upstream;

/**
 * Makes data sources that read over HTTP.
 */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }
}
