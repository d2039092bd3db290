/*
 * Removes a media item from one of the current user's playlists on the server and reports the
 * result as a bolts Task. Like the other API classes, it builds a Retrofit IAPI lazily and caches
 * it in a static field. A network failure both faults the task and posts a CannotConnectEvent on
 * the default EventBus. IAPI also declares upsert, insertMedia and getUserPlaylist endpoints
 * alongside removeMedia.
 */
package com.rendatro.web_api;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.rendatro.core.Settings;
import com.rendatro.db.Playlist;
import com.rendatro.db.User;
import com.rendatro.events.CannotConnectEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PlaylistApi {
    final static String TAG = PlaylistApi.class.getSimpleName();

    static IAPI api;

    private static IAPI getApi() {
        if (api == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Settings.getServerHost())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return api = retrofit.create(IAPI.class);
        }
        return api;
    }

    public static Task<Boolean> removeMedia(String playlistId, String imediaId) {
        Log.i(TAG, String.format("removeMedia: %s", playlistId));
        final TaskCompletionSource<Boolean> tcs = new TaskCompletionSource<>();
        // If building or enqueueing the call throws, the exception is only printed and the
        // returned task gets no result.
        try {
            // The user id comes from User.id(), so callers pass only the playlist and media ids.
            Call<Boolean> call = getApi().removeMedia(playlistId, User.id(), imediaId);
            call.enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    // On an HTTP error the result is null, not false.
                    tcs.setResult(response.body());
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    tcs.setError(new Exception(t.getMessage()));
                    // The event is posted after the task faults, and only for network failures,
                    // not for HTTP error statuses.
                    EventBus.getDefault().post(new CannotConnectEvent());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tcs.getTask();
    }

    public interface IAPI {

        @FormUrlEncoded
        @POST("/api_playlist/upsert")
        Call<Object> upsert(
                @Field("userId") String userId,
                @Field("playlistJson") String playlistJson
        );

        /**
         * The index is sent as an int form field alongside the media JSON.
         */
        @FormUrlEncoded
        @POST("/api_playlist/insertMedia")
        Call<Boolean> insertMedia(
                @Field("userId") String userId,
                @Field("title") String title,
                @Field("mediaJson") String mediaJson,
                @Field("index") int index
        );

        @FormUrlEncoded
        @POST("/api_playlist/removeMedia")
        Call<Boolean> removeMedia(
                @Field("playlistId") String playlistId,
                @Field("userId") String userId,
                @Field("mediaId") String mediaId
        );


        @FormUrlEncoded
        @POST("/api_playlist/getUserPlaylist")
        Call<Playlist> getUserPlaylist(
                @Field("userId") String userId,
                @Field("title") String title
        );
    }
}
