/*
 * Provides a completion listener that stops a player if it is still playing and then releases it,
 * so the player cannot be used afterwards.
 */
package com.dalbelia.moodbar.utils;

import android.media.MediaPlayer;

public class PlayerUtil {

    /**
     * 播放完成后停止并释放播放器
     */
    static class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer player) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }
}
