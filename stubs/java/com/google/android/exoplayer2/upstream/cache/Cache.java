/*
 * Stand-in for com.google.android.exoplayer2.upstream.cache.Cache (ExoPlayer 2, not served by the
 * registries). A video renderer, so a plain stand-in: the cache type and its checked exception.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.IOException;

/**
 * A media cache.
 */
public interface Cache {

    /**
     * A cache failure.
     */
    class CacheException extends IOException {
    }

    /**
     * Frees the cache; it must not be used afterwards.
     */
    void release() throws CacheException;
}
