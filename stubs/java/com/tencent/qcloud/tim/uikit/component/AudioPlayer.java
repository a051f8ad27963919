// Stand-in for TUIKit's AudioPlayer (IM UI kit, not served here): owns the one Android MediaPlayer the
// chat would play voice messages with; stopPlay stops and releases it.
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void stopPlay() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
