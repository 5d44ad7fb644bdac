/*
 * Stand-in for ExoPlayer 2 (not served here): a player that plays no sound. prepare opens the
 * media source's URL through its data source on a background thread; the listeners hear
 * STATE_BUFFERING, then STATE_READY when the URL answers, or a source error when it can't be
 * reached. Answers from the background thread reach the listeners on the main looper.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long positionMs;
    // Counts prepare and release calls, so that the answer for an older source is dropped.
    private int preparations;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        final int preparation = ++preparations;
        setPlaybackState(STATE_BUFFERING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                try {
                    mediaSource.openSource();
                } catch (IOException e) {
                    error = e;
                }
                final IOException sourceError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (preparation != preparations) {
                            return;
                        }
                        if (sourceError == null) {
                            setPlaybackState(STATE_READY);
                        } else {
                            ExoPlaybackException exception = ExoPlaybackException.createForSource(sourceError);
                            for (Player.EventListener listener : listeners) {
                                listener.onPlayerError(exception);
                            }
                            setPlaybackState(STATE_IDLE);
                        }
                    }
                });
            }
        }).start();
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public long getCurrentPosition() {
        return positionMs == C.TIME_UNSET ? 0 : positionMs;
    }

    // Nothing is played, so there is no position to seek in.
    public boolean isCurrentWindowSeekable() {
        return false;
    }

    public void release() {
        preparations++;
        playbackState = STATE_IDLE;
    }

    // No track is decoded: no formats and no decoder counters.
    public Format getVideoFormat() {
        return null;
    }

    public Format getAudioFormat() {
        return null;
    }

    public DecoderCounters getVideoDecoderCounters() {
        return null;
    }

    public DecoderCounters getAudioDecoderCounters() {
        return null;
    }
}
