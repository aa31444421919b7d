package com.dalbelia.moodbar.utils;

import android.media.MediaPlayer;

/**
 * 播放完成后停止并释放播放器
 */
class PlayerUtil$2 implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer player) {
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
    }
}
