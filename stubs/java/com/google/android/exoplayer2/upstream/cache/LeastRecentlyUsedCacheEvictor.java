/*
 * Stand-in for com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
 * (ExoPlayer 2, not served by the registries). A video renderer, so a plain stand-in: it keeps its
 * size limit.
 */
package com.google.android.exoplayer2.upstream.cache;

/**
 * Removes the least recently used data once the cache passes a size.
 */
public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {

    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
