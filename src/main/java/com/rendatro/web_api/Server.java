/*
 * Handles user account calls and feedback against the server. Sign-up or login and user updates
 * return the server's User, and submitFeedback returns a Boolean. Every call enqueues on one
 * lazily built, statically cached IAPI and bridges its callback to a bolts TaskCompletionSource. A
 * network failure faults with the message only, while an HTTP error completes with a null body.
 */
package com.rendatro.web_api;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.google.gson.Gson;
import com.rendatro.core.Settings;
import com.rendatro.db.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Server {
    final static String TAG = Server.class.getSimpleName();
    /**
     * Cached Retrofit proxy. The server host is read from Settings once, on first use.
     */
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

    /***
     * Sign up or login the User
     * @param userId User ID
     * @param name User Name
     * @param image User Image
     * @return User object
     */
    public static Task<User> signUpOrLoginUser(String userId, String password, String name, String image) {
        Log.i(TAG, "signUpOrLoginUser: " + userId);
        final TaskCompletionSource<User> tcs = new TaskCompletionSource<>();
        Call<User> call = getApi().signUpOrLoginUser(userId, password, name, image);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                tcs.setResult(response.body());
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                tcs.setError(new Exception(t.getMessage()));
            }
        });

        return tcs.getTask();
    }

    /**
     * The whole User is serialized to JSON with Gson and sent as the "user" form field. The result
     * is the server's copy of the user.
     */
    public static Task<User> updateUser(final User user) {
        Log.i(TAG, String.format("updateUser: %s", user._id));
        final TaskCompletionSource<User> tcs = new TaskCompletionSource<>();
        // If building or enqueueing the call throws, the exception is printed and the returned
        // task is left incomplete.
        try {
            Call<User> call = getApi().updateUser(new Gson().toJson(user));
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    tcs.setResult(response.body());
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    tcs.setError(new Exception(t.getMessage()));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tcs.getTask();
    }

    /***
     * Submit feedback to server
     * @param message feedback body
     * @param contact email or phone
     */
    public static Task<Boolean> submitFeedback(String message, String contact) {
        final TaskCompletionSource<Boolean> tcs = new TaskCompletionSource<>();
        Call<Boolean> call = getApi().submitFeedback(message, contact);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                tcs.setResult(response.body());
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                tcs.setError(new Exception(t.getMessage()));
            }
        });

        return tcs.getTask();
    }

    public interface IAPI {
        @FormUrlEncoded
        @POST("/api_user/signUpOrLoginUser")
        Call<User> signUpOrLoginUser(
                @Field("_id") String userId,
                @Field("password") String password,
                @Field("name") String name,
                @Field("image") String image
        );

        @FormUrlEncoded
        @POST("/api_user/updateUser")
        Call<User> updateUser(
                @Field("user") String user
        );

        /**
         * This path is under "/api", not "/api_user" like the other user calls.
         */
        @FormUrlEncoded
        @POST("/api/submitFeedback")
        Call<Boolean> submitFeedback(
                @Field("message") String message,
                @Field("contact") String contact
        );

    }
}
