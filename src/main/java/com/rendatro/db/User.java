/*
 * Holds the app's single user as a lazily loaded static instance backed by a one-row table, and
 * keeps it in step with the server. If no stored user has an _id, initialize creates a random
 * account through Server. Otherwise it fetches the stored user's record from UserApi, keeps the
 * local sign-up flag, and copies history and bookmarks into local tables before posting a sticky
 * UserInitializedEvent. Other methods switch the pro flag, push local history and bookmarks to the
 * server, and clear local data once on the first app open for a returning user.
 */
package com.rendatro.db;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.core.PlaylistManager;
import com.rendatro.core.Settings;
import com.rendatro.events.ActivateProEvent;
import com.rendatro.events.UserInitializedEvent;
import com.rendatro.utils.AppUtils;
import com.rendatro.utils.BillingUtil;
import com.rendatro.web_api.Server;
import com.rendatro.web_api.UserApi;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import lib.player.Player;
import lib.utils.DeviceUtil;
import lib.utils.IPUtil;
import lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Table
public class User extends SugarRecord {

    final static String TAG = "User";

    /**
     * Set only in initialize, after the server copy replaces the local one.
     */
    @Ignore
    public boolean initialized;

    @Ignore
    public boolean isNew;

    @Unique
    public String _id;
    public String name;
    public String password;
    public String image;
    public String key;
    public String countryCode;
    public boolean isSignedUp;
    public boolean pro;

    @Ignore
    public List<com.rendatro.db.History> history = new ArrayList<>();

    @Ignore
    public List<String> playlists = new ArrayList<>();

    @Ignore
    public List<Bookmark> bookmarks = new ArrayList<>();

    @Ignore
    private static User instance;

    public static User getInstance(){
        // On first use it loads the stored row. If there is none, an unsaved blank User is cached,
        // and later calls return it until setInstance or initialize replaces it.
        if (instance == null) {
            instance = getUser();
            if (instance == null){
                instance = new User();
            }
        }
        return instance;
    }

    public static void setInstance(User user){
        instance = user;
    }

    public static String id(){
        return getInstance()._id;
    }

    @Override
    public long save() {
        // Clears every User row before inserting, so the table holds at most this one user after
        // any save.
        deleteAll(User.class);
        return super.save();
    }

    public static User getUser(){
        return Select.from(User.class)
                .first();
    }

    public static Task<User> initialize(){
        Log.d(TAG, "initialize");
        final TaskCompletionSource<User> task = new TaskCompletionSource<>();
        // With no stored user that has an _id, a new account is created and pro status is checked
        // afterwards.
        if (!exists())
            return createRandomUser().continueWith(new Continuation<User, User>() {
                @Override
                public User then(Task<User> t) throws Exception {
                    BillingUtil.setProIfPurchased();
                    return t.getResult();
                }
            });
        instance = getUser();
        if (instance == null)
            return task.getTask();
        Log.d(TAG, "initializing: " + instance._id);
        return UserApi.getUser(instance._id)
                .continueWith(new Continuation<User, User>() {
                    @Override
                    public User then(Task<User> task) throws Exception {
                        if (task.getResult() != null) {
                            Log.d(TAG, "initialize: user: " + task.getResult()._id);
                            // Keep the local sign-up flag
                            boolean isSignedUp = instance.isSignedUp;
                            instance = task.getResult();
                            instance.isSignedUp = isSignedUp;
                            // The password that came from the server is cleared from the in-memory
                            // copy before it is saved locally.
                            instance.password = null;
                            instance.initialized = true;
                            PlaylistManager.INSTANCE.initializePlaylists();

                            // Sync local db with local object
                            syncHistoryToDB().continueWith(new Continuation<Object, Object>() {
                                @Override
                                public Object then(Task<Object> task) throws Exception {
                                    // Runs after the history writes finish. Bookmark sync is
                                    // started but not awaited, so the event below can be posted
                                    // before the bookmark rows are saved.
                                    syncBookmarksToDB();
                                    EventBus.getDefault().postSticky(new UserInitializedEvent(getInstance()));
                                    return null;
                                }
                            });

                            BillingUtil.setProIfPurchased();
                            setUserLocationInfo();
                            // Saving replaces the local row with the server copy. countryCode is
                            // assigned later in setUserLocationInfo's callback, so it reaches the
                            // database only on a later save.
                            instance.save();
                            return instance;
                        }else{
                            // With no server record, the locally stored user stays as the
                            // instance.
                            PlaylistManager.INSTANCE.initializePlaylists();
                        }
                        return instance;
                    }
                });
    }

    public static Task<User> createRandomUser(){
        Random rand = new Random();
        // The code falls in the range 0 to Integer.MAX_VALUE - 1. With versionCode 42 and code
        // 123, the id is the user_prefix string followed by -42-123.
        final int code = rand.nextInt(Integer.MAX_VALUE);
        final String id = String.format(App.Context().getString(R.string.user_prefix) + "-%s-%s",
                Utils.getPackageInfo(App.Context()).versionCode, code);

        return Server.signUpOrLoginUser(id, null, null, null)
                .continueWith(new Continuation<User, User>() {
                    @Override
                    public User then(Task<User> task) throws Exception {
                        User row = task.getResult();
                        // With no user from the server, the cached instance is kept, given the
                        // generated id, and saved locally.
                        if (row == null){
                            row = getInstance();
                            row._id = id;
                        }else{
                            setInstance(row);
                            // Reset queue for the first app open
                            resetUserOnFirstAppOpen();
                        }
                        row.save();
                        PlaylistManager.INSTANCE.createDefaultQueue();
                        return row;
                    }
                });
    }

    @Ignore
    private static boolean reset;
    static void resetUserOnFirstAppOpen() {
        try {
            // Only on the first app open, only once, and only for an existing user
            if (Settings.getAppOpenCount() <= 1
                    && !reset
                    && !instance.isNew) {
                // Clears the current player queue and all local playlists, links, bookmarks,
                // history and media.
                Player.playlist.medias().clear();
                Playlist.deleteAll(Playlist.class);
                PlaylistMedia.deleteAll(PlaylistMedia.class);
                Bookmark.deleteAll(Bookmark.class);
                History.deleteAll();
                Media.deleteAll(Media.class);
                reset = true;
            }
        }catch (Exception ex){
            // Errors are shown as a toast instead of being passed up to createRandomUser.
            Utils.toast(App.Context(), ex.getMessage());
        }
    }

    public static void setPro(boolean enabled){
        User row = User.getInstance();
        row.pro = enabled;
        // The flag is stored locally before the server call and the event, so isPro reflects the
        // change at once.
        row.save();
        UserApi.setPro(row._id, enabled);
        EventBus.getDefault().post(new ActivateProEvent(enabled));
    }

    public static boolean isPro() {
        // Debug builds always report non-pro, whatever the stored flag says.
        if (AppUtils.isDebug())
            return false;

        return getInstance().pro;
    }

    static Task syncPlaylistsToObject(){
        return Playlist.getAll().continueWith(new Continuation<List<Playlist>, Object>() {
            @Override
            public Object then(Task<List<Playlist>> task) throws Exception {

                return null;
            }
        });
    }

    public static Task syncHistoryToDB(){
        return Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Copies the in-memory history entries into the local History table. It does
                // nothing if no instance is cached.
                if (instance != null) {
                    for (com.rendatro.db.History h : instance.history) {
                        com.rendatro.db.History.save(h._id, h.position);
                    }
                }
                return null;
            }
        });
    }

    public static Task syncBookmarksToDB(){
        return Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (instance != null) {
                    for (Bookmark b : instance.bookmarks) {
                        b.save();
                    }
                }
                return null;
            }
        });
    }

    public static Task syncHistoryToServer() {
        // Reads all History rows on the calling thread, then uploads them for the current user.
        List<com.rendatro.db.History> histories = Select.from(com.rendatro.db.History.class).list();
        return UserApi.updateHistory(User.getInstance()._id, histories);
    }

    public static Task syncBookmarksToServer() {
        List<Bookmark> bookmarks = Select.from(Bookmark.class).list();
        return UserApi.updateBookmarks(User.id(), bookmarks);
    }

    public static boolean exists() {
        User row = Select.from(User.class)
                .first();
        if (row == null) return false;
        // True only when a stored row exists and has a non-null _id. A row saved without an _id
        // counts as absent.
        return row != null && row._id != null;
    }

    static void setUserLocationInfo(){
        IPUtil.INSTANCE.get().continueWith(new Continuation<JSONObject, Object>() {
            @Override
            public Object then(Task<JSONObject> task) throws Exception {
                User u = User.getInstance();
                // Runs when the IP lookup completes and sets countryCode on whatever instance is
                // cached at that moment.
                u.countryCode = task.getResult().getString("countryCode");
                Log.d(TAG, "setUserLocationInfo:"+u.countryCode);
                return null;
            }
        });
    }

    public static String getVersion() {
        // Formats as "versionCode:serial", for example 42 and ABC give "42:ABC".
        return Utils.getPackageInfo(App.Context()).versionCode + ":"
                + DeviceUtil.getSerial(App.Context());
    }

}
