/*
 * Stand-in for com.google.android.exoplayer2.DefaultRenderersFactory (ExoPlayer 2, not served by
 * the registries). A video renderer, so a plain stand-in: a factory that is only handed to
 * ExoPlayerFactory.
 */
package com.google.android.exoplayer2;

import android.content.Context;

/**
 * Makes the renderers of a player.
 */
public class DefaultRenderersFactory {

    /**
     * Ignores the context.
     */
    public DefaultRenderersFactory(Context context) {
    }
}
