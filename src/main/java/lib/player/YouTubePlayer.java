/*
 * Without a cast connection, hands the media link to whatever app handles a view intent instead of
 * playing it; when connected, prepares it through the cast player.
 */
package lib.player;

import android.content.Intent;
import android.net.Uri;

import lib.player.casting.CastUtil;
import lib.player.casting.ConnectSdkPlayer;

public class YouTubePlayer extends ConnectSdkPlayer {
    @Override
    public void startPrepare() {
        if (!CastUtil.isConnected()) {
            Intent viewVideoIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(media.link()));
            viewVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Player.Context.startActivity(viewVideoIntent);
        } else {
            super.startPrepare();
        }
    }
}
