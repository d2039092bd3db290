/*
 * Links playlists to media with one row per pair of playlist _id and media uri. @MultiUnique keeps
 * each pair unique, and ORDER_NUMBER gives each item's position. append and prepend use the
 * current time, positive or negated, so items land after or before existing ones, while
 * updateOrder writes explicit indices.
 */
package com.rendatro.db;

import android.util.Log;

import com.orm.SugarRecord;
import com.orm.dsl.MultiUnique;
import com.orm.dsl.Table;
import com.orm.query.Select;

import java.util.Calendar;
import java.util.List;

@Table
@MultiUnique("playlistId, mediaId")
public class PlaylistMedia extends SugarRecord {

    public String playlistId;
    public String mediaId;
    public long orderNumber;

    public static List<PlaylistMedia> getList(String playlistId){
        return Select.from(PlaylistMedia.class)
                .where("PLAYLIST_ID = ? ", new String[]{playlistId})
                .orderBy("ORDER_NUMBER")
                .list();
    }

    public static void append(String playlistId, Media media){
        // Stores the Media first so that readers resolving mediaId through Media.get can find it.
        media.save(); // save anyway
        PlaylistMedia pm = new PlaylistMedia();
        pm.playlistId = playlistId;
        pm.mediaId = media.uri;
        pm.orderNumber = Calendar.getInstance().getTimeInMillis();
        pm.save();
    }

    public static void prepend(String playlistId, Media media){
        media.save(); // save anyway
        PlaylistMedia pm = new PlaylistMedia();
        pm.playlistId = playlistId;
        pm.mediaId = media.uri;
        // A negated time sorts before every positive order value. A prepend at 6000 ms gets -6000
        // and comes before an append that got 5000.
        pm.orderNumber = -Calendar.getInstance().getTimeInMillis();
        pm.save();
    }

    public static void updateOrder(String playlistId, String mediaId, int order){
        if (playlistId == null || mediaId == null) return;
        Log.i("updateOrder", String.format("order:%s, playlist: %s, media: %s", order, playlistId, mediaId));
        executeQuery("UPDATE PLAYLIST_MEDIA SET ORDER_NUMBER = ? WHERE PLAYLIST_ID = ? AND MEDIA_ID = ?",
                order+"", playlistId, mediaId);
    }

    public static void replaceMedia(String current, String newOne){
        // Rewrites the media reference in every playlist that holds current.
        if (current == null || newOne == null) return;
        executeQuery("UPDATE PLAYLIST_MEDIA SET MEDIA_ID = ? WHERE MEDIA_ID = ?",
                newOne, current);
    }

    public static void removeAll(String playlistId){
        if (playlistId == null) return;
        deleteAll(PlaylistMedia.class, "PLAYLIST_ID = ? ", playlistId);
    }

    public static int removeFromPlaylist(String playlistId, String uri){
        // Returns -1 for null arguments, otherwise the number of link rows deleted.
        if (playlistId == null || uri == null) return -1;
        return deleteAll(PlaylistMedia.class, "PLAYLIST_ID = ? AND MEDIA_ID = ? ", playlistId, uri);
    }

}
