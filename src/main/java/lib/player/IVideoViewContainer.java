/*
 * Lets a video view container receive and hand back the MediaPlayer it displays.
 */
package lib.player;

import android.media.MediaPlayer;

public interface IVideoViewContainer {
    void setMediaPlayer(MediaPlayer mediaPlayer);
    MediaPlayer getMediaPlayer();
}
