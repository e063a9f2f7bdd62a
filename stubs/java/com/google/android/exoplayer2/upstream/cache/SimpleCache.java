/*
 * Stand-in for com.google.android.exoplayer2.upstream.cache.SimpleCache (ExoPlayer 2, not served by
 * the registries). A video renderer, so a plain stand-in: it keeps its folder and evictor and
 * writes nothing to disk.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/**
 * A cache in a folder of its own.
 */
public final class SimpleCache implements Cache {

    private final File cacheDir;
    private final CacheEvictor evictor;
    private boolean released;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }

    @Override
    public void release() throws CacheException {
        released = true;
    }
}
