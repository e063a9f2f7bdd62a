/*
 * Stand-in for com.google.android.exoplayer2.upstream.cache.CacheEvictor (ExoPlayer 2, not served
 * by the registries). A video renderer, so a plain stand-in: the evictor type a SimpleCache takes.
 */
package com.google.android.exoplayer2.upstream.cache;

/**
 * Decides which cached data is removed.
 */
public interface CacheEvictor {
}
