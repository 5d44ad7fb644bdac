/*
 * Stand-in for ExoPlayer 2 (not served here): a plain view that holds the player. It draws no
 * controls; the play/pause media keys it is given go to the player.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class SimpleExoPlayerView extends FrameLayout {

    private Player player;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    // No controls are drawn, so they never show or hide and the listener is never called.
    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
    }

    public void showController() {
    }

    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (player == null || (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
            } else {
                player.setPlayWhenReady(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY);
            }
        }
        return true;
    }
}
