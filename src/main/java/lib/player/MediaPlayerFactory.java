/*
 * Chooses which MediaPlayerInterface implementation plays an item by testing rules in a fixed
 * order, where the first match wins. The rules are a YouTube link, a gutenberg id, a connected
 * cast device, then a speed-adjusted player for non-video items; ExoMediaPlayer is the fallback.
 * So a YouTube link wins even while a cast device is connected.
 */
package lib.player;

import android.os.Build;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;

import java.util.Iterator;
import java.util.Map;

import lib.imedia.IMedia;
import lib.player.casting.ConnectSdkPlayer;
import lib.player.speedplayer.CustomMediaPlayer;
import lib.utils.ContentTypeResolver;

public class MediaPlayerFactory {

    public static MediaPlayerInterface createMediaPlayer(IMedia media, PlaylistSettings settings) {
        if (media.link() != null && media.link().contains("youtube.com"))
            return new YouTubePlayer();
        // Needs a non-null id, since startsWith is called on it directly.
        if (media.id().startsWith("http://gutenberg"))
            return new TextPlayer();
        if (isCastDeviceConnected())
            return new ConnectSdkPlayer();
        if (!ContentTypeResolver.isVideo(media.type())) {
            long duration = media.duration();
            long position = media.position();
            // Integer division; with speed 1.5, duration 60000 and position 50000, 10000/1000 = 10
            // > 2.5 selects CustomMediaPlayer, while at position 58000, 2 > 2.5 fails and falls
            // through to Exo. An item with duration and position both 0 also takes the custom
            // player.
            boolean usePlayBackSpeed = Build.VERSION.SDK_INT >= 16 && settings.PlayBackSpeed != 1 &&
                    ((duration == 0 && position == 0) || (duration - position) / 1000 > settings.PlayBackSpeed + 1);
            if (usePlayBackSpeed) {
                return new CustomMediaPlayer();
            }
        }

        return new ExoMediaPlayer();
    }

    /**
     * Any exception while listing devices is swallowed and counts as no device connected.
     */
    static boolean isCastDeviceConnected() {
        try {
            Iterator<Map.Entry<String, ConnectableDevice>> it = DiscoveryManager.getInstance().getAllDevices()
                    .entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ConnectableDevice> pair = it.next();
                if (pair.getValue().isConnected())
                    return true;
            }
        } catch (Exception ex) {

        }
        return false;
    }
}
