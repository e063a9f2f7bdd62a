/*
 * Stand-in for com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer 2, not served by the
 * registries). A video renderer, so a plain stand-in: the player keeps its state (play-when-ready,
 * its listeners, the playback state) but decodes and plays nothing: once prepared it stays
 * buffering until stopped.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player made by ExoPlayerFactory.
 */
public class SimpleExoPlayer implements Player {

    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean released;

    SimpleExoPlayer() {
    }

    /**
     * Prepares the player to play the source; nothing is loaded, so the player stays buffering.
     */
    public void prepare(MediaSource mediaSource) {
        // Unlike the real player, this never reaches ready or ended, and the source is ignored.
        setPlaybackState(STATE_BUFFERING);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        notifyStateChanged();
    }

    /**
     * Stops playback.
     */
    @Override
    public void stop() {
        setPlaybackState(STATE_IDLE);
    }

    /**
     * Frees the player; it tells its listeners nothing more.
     */
    @Override
    public void release() {
        released = true;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void setPlaybackState(int state) {
        if (released || playbackState == state) {
            return;
        }
        playbackState = state;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        if (released) {
            return;
        }
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
