/*
 * Persists named playlists and joins them with PlaylistMedia link rows and Media records to build
 * full playlists with their ordered items. Rows sort ascending by ORDER_NUMBER. create stores the
 * negated creation time there, so newer playlists come first. get and getAllFull resolve each
 * link's mediaId through Media.get and skip links whose media no longer exists, while getAll
 * returns rows without items. Most reads and writes run on Bolts background tasks and hand back
 * their results as Task objects.
 */
package com.rendatro.db;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import lib.imedia.IMedia;
import lib.player.IPlaylist;
import lib.utils.RandomKey;

@Table
public class Playlist extends SugarRecord implements IPlaylist {

    static final String TAG = "Playlist";

    @Expose(deserialize = false, serialize = false)
    @Unique
    public String _id;

    @Unique
    public String title;

    public String thumbnail;

    /**
     * Starts at -1 until ix(int) sets it.
     */
    @Expose(deserialize = false, serialize = false)
    public int ix = -1;

    @Expose(deserialize = false, serialize = false)
    public long orderNumber;

    /**
     * Not a database column. It is filled by get, getAllFull or callers, and is read by saveFull
     * and initialize.
     */
    @Ignore
    public List<Media> medias = new ArrayList<>();

    public void initialize(){
        if (medias!=null)
        for (Media media:medias){
            media.initialize();
        }
    }

    // Construction

    public static Playlist create(String title){
        Playlist row = new Playlist();
        row._id = RandomKey.INSTANCE.create(7);
        row.title = title;
        // A negative time makes newer playlists sort first. One created at 2000 ms gets -2000,
        // which comes before an older one's -1000 in ascending order.
        row.orderNumber = - Calendar.getInstance().getTimeInMillis();
        row.save();
        return row;
    }

    public static Task<Playlist> get(final String id){
        // A null id returns an already completed task whose result is null, without touching the
        // database.
        if (id == null)
            return Task.forResult(null);
        final TaskCompletionSource<Playlist> task = new TaskCompletionSource<>();
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Playlist row = Select.from(Playlist.class)
                        .where(Condition.prop("_id").eq(id))
                        .first();
                if (row != null) {
                    row.medias = new ArrayList<>();
                    List<PlaylistMedia> medias= Select.from(PlaylistMedia.class)
                            .where(Condition.prop("PLAYLIST_ID").eq(id))
                            .orderBy("ORDER_NUMBER")
                            .list();
                    // Links come in ORDER_NUMBER order. A link whose Media row is missing is
                    // dropped rather than added as null.
                    for (PlaylistMedia m:medias){
                        Media media = Media.get(m.mediaId);
                        if (media == null) continue;
                        row.medias.add(media);
                    }
                }
                // The result is null when no playlist has this _id.
                task.setResult(row);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
        return task.getTask();
    }

    public static Task<List<Playlist>> getAll(){
        return Task.callInBackground(new Callable<List<Playlist>>() {
            @Override
            public List<Playlist> call() throws Exception {
                return Select.from(Playlist.class)
                        .orderBy("ORDER_NUMBER")
                        .list();
            }
        });
    }

    public static Task<List<Playlist>> getAllFull(){
       return Task.callInBackground(new Callable<List<Playlist>>() {
            @Override
            public List<Playlist> call() throws Exception {
                List<Playlist> rows = Select.from(Playlist.class)
                        .orderBy("ORDER_NUMBER")
                        .list();
                // Loads each playlist's links in ORDER_NUMBER order through PlaylistMedia.getList
                // and appends the resolved Media to its medias list.
                for (Playlist p:rows){
                    for (PlaylistMedia pm:PlaylistMedia.getList(p._id)){
                        Media m = Media.get(pm.mediaId);
                        if (m==null) continue;
                        p.medias.add(m);
                    }
                }
                return rows;
            }
        });
    }

    public Task<Long> saveFull(){
        final TaskCompletionSource<Long> task = new TaskCompletionSource<>();
        final Playlist p = this;
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Updates the stored row with the same _id if one exists, otherwise inserts a new
                // one. Only _id and title are copied from this object.
                Playlist row = Select.from(Playlist.class)
                        .where(Condition.prop("_id").eq(p.id()))
                        .first();
                if (row == null) row = new Playlist();
                row._id = p.id();
                row.title = p.title();
                // Every item must be a Media because of the cast. Each one is saved and linked
                // after the existing links through PlaylistMedia.append.
                for (IMedia m:p.medias){
                    PlaylistMedia.append(row._id, (Media) m);
                }
                task.setResult(row.save());
                return null;
            }
        });
        return task.getTask();
    }

    public static Task removeMedia(final String playlistId, final String uri){
        return Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Removes only the link row. The Media record itself stays in its table.
                PlaylistMedia.deleteAll(PlaylistMedia.class, "PLAYLIST_ID = ? AND MEDIA_ID = ?", playlistId, uri);
                return null;
            }
        });
    }

    public static Task reorder(final String playlistId, final List<IMedia> medias){
        return Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Overwrites ORDER_NUMBER with the list index, so [a, b, c] become 0, 1, 2. A
                // later append (current time) lands after them and a prepend (negative time) lands
                // before them.
                for (int i=0; i<medias.size(); i++){
                    IMedia m = medias.get(i);
                    PlaylistMedia.updateOrder(playlistId, m.id(), i);
                }
                return null;
            }
        });
    }

    public static String concatForServerId(String playlistId, String uri){
        // Joins the two values with a pipe, for example p1 and m9 give "p1|m9".
        return String.format("%s|%s", playlistId, uri);
    }

    public static void delete(String id){
        // Deletes the playlist row only. Its PlaylistMedia links are removed separately, for
        // example with PlaylistMedia.removeAll.
        deleteAll(Playlist.class, "_id = ?", id);
    }

    @Override
    public String id() {
        return this._id;
    }

    @Override
    public void id(String id) {
        this._id = id;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public void title(String title) {
        this.title = title;
    }

    @Override
    public String thumbnail() {
        return thumbnail;
    }

    @Override
    public void thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public List medias() {
        return medias;
    }

    @Override
    public int ix() {
        return ix;
    }

    @Override
    public void ix(int index) {
        ix = index;
    }

    public static void saveIx(final String playlistId, int index){
        Log.i(TAG, "saveIx: " + index);
        // Writes the index straight to the IX column of the matching row through SQL, without
        // loading or saving the record.
        executeQuery("UPDATE PLAYLIST SET IX= ? WHERE _id = ?", index + "", playlistId);
    }

    public static long count(){
        return count(Playlist.class);
    }

}
