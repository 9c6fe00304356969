/*
 * Stand-in for ExoPlayerFactory of ExoPlayer's 2.8/2.9 API, which ExoPlayer 2.14.2 (the version
 * that is served) no longer has. It hands on to the real player of 2.14.2, SimpleExoPlayer.Builder.
 * The old call takes no Context, so the application's is used.
 */
package com.google.android.exoplayer2;

import android.app.ActivityThread;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector,
                                                    LoadControl loadControl) {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(ActivityThread.currentApplication(), renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
        return player;
    }
}
