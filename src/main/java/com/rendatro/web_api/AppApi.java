/*
 * Exposes the server's app endpoints (options, search sites, invite counts and lists, and value
 * encryption) as bolts Tasks. Each public method enqueues a Retrofit call on the lazily built IAPI
 * and completes a TaskCompletionSource from the callback. getAppOptions never faults and falls
 * back to a default AppOptions. The other methods fault on network failure, and on an HTTP error
 * they complete with Retrofit's null body.
 */
package com.rendatro.web_api;

import android.content.pm.PackageInfo;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.rendatro.App;
import com.rendatro.core.AppOptions;
import com.rendatro.core.Invite;
import com.rendatro.core.Settings;
import com.rendatro.db.SearchSite;

import java.util.List;

import lib.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AppApi {
    final static String TAG = "AppApi";

    /**
     * Cached Retrofit proxy, null until the first getApi call. The base URL is read from Settings
     * only once, when the proxy is built.
     */
    static IAPI api;

    private static IAPI getApi() {
        if (api == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Settings.getServerHost())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // Stores the new proxy and returns it in one expression, so later calls reuse it.
            return api = retrofit.create(IAPI.class);
        }
        return api;
    }

    /***
     * get app options, falling back to defaults on failure
     */
    public static Task<AppOptions> getAppOptions() {
        final TaskCompletionSource<AppOptions> tcs = new TaskCompletionSource<>();

        // Version 0 is sent when the package info cannot be read.
        int version = 0;
        PackageInfo pInfo = Utils.getPackageInfo(App.Context());
        if (pInfo != null)
            version = pInfo.versionCode;

        Call<AppOptions> call = getApi().getAppOptions(version);
        call.enqueue(new Callback<AppOptions>() {
            @Override
            public void onResponse(Call<AppOptions> call, Response<AppOptions> response) {
                // An HTTP error or empty body gives a null body, so defaults are used and callers
                // never receive null.
                tcs.setResult(response.body() != null ? response.body() : new AppOptions());
            }

            @Override
            public void onFailure(Call<AppOptions> call, Throwable t) {
                // A network failure also resolves with defaults, so this task never faults.
                tcs.setResult(new AppOptions());
            }
        });

        return tcs.getTask();
    }

    public static Task<List<SearchSite>> getIt() {
        final TaskCompletionSource<List<SearchSite>> tcs = new TaskCompletionSource<>();
        Call<List<SearchSite>> call = getApi().getIt();
        call.enqueue(new Callback<List<SearchSite>>() {
            @Override
            public void onResponse(Call<List<SearchSite>> call, Response<List<SearchSite>> response) {
                // On a non-2xx status Retrofit's body is null, and the task then succeeds with
                // null.
                tcs.setResult(response.body());
            }

            @Override
            public void onFailure(Call<List<SearchSite>> call, Throwable t) {
                // The Throwable is kept as the cause, so its type and stack survive. encrypt keeps
                // only the message.
                tcs.setError(new Exception(t));
            }
        });

        return tcs.getTask();
    }

    /***
     * Get total registered users of your invite codes
     * @param code invite code
     * @return total registered users
     */
    public static Task<Integer> getTotalInvites(String code) {
        final TaskCompletionSource<Integer> tcs = new TaskCompletionSource<>();
        Call<Integer> call = getApi().getTotalInvites(code);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                // On an HTTP error the body is null, and the task succeeds with null instead of a
                // count.
                tcs.setResult(response.body());
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                // The task faults with the network failure as the error's cause.
                tcs.setError(new Exception(t));
            }
        });

        return tcs.getTask();
    }


    /***
     * get all invites
     */
    public static Task<List<Invite>> getAllInvites() {
        final TaskCompletionSource<List<Invite>> tcs = new TaskCompletionSource<>();
        Call<List<Invite>> call = getApi().getAllInvites();
        call.enqueue(new Callback<List<Invite>>() {
            @Override
            public void onResponse(Call<List<Invite>> call, Response<List<Invite>> response) {
                // On an HTTP error the result is null, not an empty list.
                tcs.setResult(response.body());
            }

            @Override
            public void onFailure(Call<List<Invite>> call, Throwable t) {
                tcs.setError(new Exception(t));
            }
        });

        return tcs.getTask();
    }

    /**
     * Posts the value as a form field. The result is the server's reply as Gson parses it into a
     * String.
     */
    public static Task<String> encrypt(String value) {
        final TaskCompletionSource<String> tcs = new TaskCompletionSource<>();
        Call<String> call = getApi().encrypt(value);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                tcs.setResult(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only the failure message is carried over, and the original exception is dropped.
                tcs.setError(new Exception(t.getMessage()));
            }
        });

        return tcs.getTask();
    }

    /**
     * The paths start with "/", so Retrofit resolves them against the host of the base URL and
     * replaces any path the base URL has.
     */
    public interface IAPI {
        @GET("/api_app/getAppOptions")
        Call<AppOptions> getAppOptions(
                @Query("v") int version
        );

        @GET("/api_app/getIt")
        Call<List<SearchSite>> getIt();

        @GET("/api_app/getTotalInvites")
        Call<Integer> getTotalInvites(
                @Query("key") String code
        );

        @GET("/api_app/getAllInvites")
        Call<List<Invite>> getAllInvites();

        @FormUrlEncoded
        @POST("/api_app/encrypt")
        Call<String> encrypt(
                @Field("value") String value
        );

    }
}
