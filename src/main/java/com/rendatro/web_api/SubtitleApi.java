/*
 * Searches subtitles on the server and fetches VTT text that the server converts from a subtitle
 * reference. Unlike the other API classes, it builds its Retrofit proxy on an OkHttpClient with
 * longer timeouts, and caches that proxy in a static field on first use. Both calls bridge the
 * Retrofit callback to a bolts TaskCompletionSource. srt2vtt faults on an error status, while
 * search completes with a null body in that case.
 */
package com.rendatro.web_api;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.rendatro.core.Settings;
import com.rendatro.core.SubTitle;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class SubtitleApi {
    final static String TAG = SubtitleApi.class.getSimpleName();

    static IAPI api;

    private static IAPI getApi() {
        if (api == null) {
            // Allows 30 seconds to connect and 45 seconds between reads, since conversion and
            // search replies may be slow.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(45, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Settings.getServerHost())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

            return api = retrofit.create(IAPI.class);
        }
        return api;
    }

    public static Task<List<SubTitle>> search(String query, String language) {
        final TaskCompletionSource<List<SubTitle>> tcs = new TaskCompletionSource<>();
        Call<List<SubTitle>> call = getApi().search(query, language);
        call.enqueue(new Callback<List<SubTitle>>() {
            @Override
            public void onResponse(Call<List<SubTitle>> call, Response<List<SubTitle>> response) {
                // On an HTTP error the result is null, not an empty list.
                tcs.setResult(response.body());
            }

            @Override
            public void onFailure(Call<List<SubTitle>> call, Throwable t) {
                // Logs the failure before faulting, and the task keeps only the message.
                Log.i(TAG, "search.onFailure: " + t.getMessage());
                tcs.setError(new Exception(t.getMessage()));
            }
        });

        return tcs.getTask();
    }

    /**
     * The result is the live response stream. The caller owns it and should close it so OkHttp can
     * release the connection.
     */
    public static Task<InputStream> srt2vtt(String id) {
        final TaskCompletionSource<InputStream> tcs = new TaskCompletionSource<>();

        Call<ResponseBody> call = getApi().srt2vtt(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status gives a null body, which faults the task.
                ResponseBody body = response.body();
                if (body == null) {
                    tcs.setError(new Exception("srt2vtt failed with status " + response.code()));
                    return;
                }
                tcs.setResult(body.byteStream());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                tcs.setError(new Exception(t.getMessage()));
            }
        });

        return tcs.getTask();
    }

    public interface IAPI {
        @FormUrlEncoded
        @POST("/api_subtitle/search")
        Call<List<SubTitle>> search(
                @Field("query") String query,
                @Field("language") String culture
        );

        /**
         * The argument is sent in the "url" form field, even though the parameter is named id.
         */
        @FormUrlEncoded
        @POST("/api_subtitle/srt2vtt")
        Call<ResponseBody> srt2vtt(
                @Field("url") String id
        );
    }

}
