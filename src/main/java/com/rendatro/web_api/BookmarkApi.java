/*
 * Syncs bookmarks with the server: create upserts one bookmark, and getAll fetches those of the
 * current user. Both enqueue a call on a lazily cached Retrofit IAPI and bridge its callback to a
 * bolts TaskCompletionSource. A network failure faults the task with the message only.
 */
package com.rendatro.web_api;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.rendatro.core.Settings;
import com.rendatro.db.Bookmark;
import com.rendatro.db.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class BookmarkApi {
    final static String TAG = BookmarkApi.class.getSimpleName();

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


    /**
     * Success means only that some body was parsed. An HTTP error makes the result false instead
     * of faulting the task.
     */
    public static Task<Boolean> create(String bookmarkId, String userId, String title) {
        Log.i(TAG, "create bookmark: " + bookmarkId);
        final TaskCompletionSource<Boolean> tcs = new TaskCompletionSource<>();
        Call<Object> call = getApi().createBookmark(bookmarkId, userId, title);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                tcs.setResult(response.body() != null);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                tcs.setError(new Exception(t.getMessage()));
            }
        });

        return tcs.getTask();
    }

    /***
     * Get all user's created bookmarks
     */
    public static Task<List<Bookmark>> getAll() {
        Log.i(TAG, "getAll bookmarks: ");
        final TaskCompletionSource<List<Bookmark>> tcs = new TaskCompletionSource<>();
        // The user id is read from User.getInstance() when the call is built, not when it
        // completes.
        Call<List<Bookmark>> call = getApi().getByUser(User.getInstance()._id);
        call.enqueue(new Callback<List<Bookmark>>() {
            @Override
            public void onResponse(Call<List<Bookmark>> call, Response<List<Bookmark>> response) {
                // On an HTTP error the result is null, not an empty list.
                tcs.setResult(response.body());
            }

            @Override
            public void onFailure(Call<List<Bookmark>> call, Throwable t) {
                tcs.setError(new Exception(t.getMessage()));
            }
        });

        return tcs.getTask();
    }

    public interface IAPI {
        /**
         * The create method maps onto the server's upsert endpoint, so sending an existing
         * bookmarkId again goes through the same call.
         */
        @FormUrlEncoded
        @POST("/api_bookmark/upsert")
        Call<Object> createBookmark(
                @Field("bookmarkId") String id,
                @Field("userId") String userId,
                @Field("title") String title
        );

        /**
         * The fetch is a form POST carrying the userId, not a GET.
         */
        @FormUrlEncoded
        @POST("/api_bookmark/getAll")
        Call<List<Bookmark>> getByUser(
                @Field("userId") String userId
        );
    }
}
