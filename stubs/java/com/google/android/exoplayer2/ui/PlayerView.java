/*
 * Stand-in for ExoPlayer's PlayerView (exoplayer-ui), whose 2.14.2 release needs AndroidX libraries
 * that can't sit beside the support library. A plain view: setPlayer hands its video surface to
 * the real player, and like the real view it may only be called on the main thread.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private Player player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("PlayerView.setPlayer off the main thread");
        }
        if (this.player != null) {
            this.player.clearVideoSurfaceView(surfaceView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceView(surfaceView);
        }
    }

    public Player getPlayer() {
        return player;
    }
}
