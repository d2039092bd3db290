/*
 * Reads and writes media records on the server. get and getByIds fetch records, upsert stores a
 * media item, and onPlay reports a playback event. upsert and onPlay serialize their argument to
 * JSON with Gson and send it as one form field. Every method enqueues on a lazily cached IAPI and
 * completes a bolts TaskCompletionSource from the callback. A network failure faults with the
 * message only, and an HTTP error completes with Retrofit's null body.
 */
package com.rendatro.web_api;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.google.gson.Gson;
import com.rendatro.core.OnPlay;
import com.rendatro.core.Settings;
import com.rendatro.db.Media;

import java.util.List;

import lib.imedia.IMedia;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MediaApi {
    final static String TAG = MediaApi.class.getSimpleName();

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

    public static Task<Media> get(String id) {
        final TaskCompletionSource<Media> tcs = new TaskCompletionSource<>();
        Call<Media> call = getApi().get(id);
        call.enqueue(new Callback<Media>() {
            @Override
            public void onResponse(Call<Media> call, Response<Media> response) {
                // On an HTTP error the result is null, for example for an unknown id.
                tcs.setResult(response.body());
            }

            @Override
            public void onFailure(Call<Media> call, Throwable t) {
                tcs.setError(new Exception(t.getMessage()));
            }
        });

        return tcs.getTask();
    }

    public static Task<List<Media>> getByIds(List<String> ids) {
        Log.i(TAG, "getByIds Media: ");
        final TaskCompletionSource<List<Media>> tcs = new TaskCompletionSource<>();
        // Retrofit sends each list element as its own "ids" field, so ["a","b"] is posted as
        // ids=a&ids=b.
        Call<List<Media>> call = getApi().getByIds(ids);
        call.enqueue(new Callback<List<Media>>() {
            @Override
            public void onResponse(Call<List<Media>> call, Response<List<Media>> response) {
                tcs.setResult(response.body());
            }

            @Override
            public void onFailure(Call<List<Media>> call, Throwable t) {
                tcs.setError(new Exception(t.getMessage()));
            }
        });

        return tcs.getTask();
    }

    /**
     * The task result is the string body returned by the server, or null on an HTTP error.
     */
    public static Task<String> upsert(final IMedia media) {
        Log.i(TAG, "upsert Media: " + media.id());
        final TaskCompletionSource<String> tcs = new TaskCompletionSource<>();
        // Gson serializes the runtime class of the argument, so the fields of the concrete IMedia
        // implementation are sent.
        Call<String> call = getApi().upsert(new Gson().toJson(media));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                tcs.setResult(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                tcs.setError(new Exception(t.getMessage()));
            }
        });

        return tcs.getTask();
    }

    /**
     * Untyped task whose result is the Retrofit Response itself, since the body is Void. Every
     * HTTP status resolves successfully, and only a network failure faults.
     */
    public static Task onPlay(final OnPlay onPlay) {
        final TaskCompletionSource tcs = new TaskCompletionSource<>();
        Call<Void> call = getApi().onPlay(new Gson().toJson(onPlay));
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Callers that need to know whether the call succeeded must inspect this Response,
                // because an error status does not fault the task.
                tcs.setResult(response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                tcs.setError(new Exception(t.getMessage()));
            }
        });

        return tcs.getTask();
    }

    public interface IAPI {
        @FormUrlEncoded
        @POST("/api_media/upsert")
        Call<String> upsert(
                @Field("media") String media);

        @FormUrlEncoded
        @POST("/api_media/get")
        Call<Media> get(
                @Field("_id") String id);

        @FormUrlEncoded
        @POST("/api_media/getByIds")
        Call<List<Media>> getByIds(
                @Field("ids") List<String> ids);

        @FormUrlEncoded
        @POST("/api_media/onPlay")
        Call<Void> onPlay(
                @Field("onPlayJson") String onPlayJson
        );
    }

}
