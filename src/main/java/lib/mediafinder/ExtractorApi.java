/*
 * Sends a URL as the form field "url" in a POST to "/get" on a server picked at random from
 * Bootstrap.extractors, and returns the response body as a bolts task. Each get call picks a base
 * URL, rebuilds the Retrofit builder and instance with a Gson converter, and then enqueues the
 * call. With no extractor URLs configured, get returns a task with a null result without making
 * any request.
 */
package lib.mediafinder;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ExtractorApi {

    private static Retrofit retrofit;
    private static Retrofit.Builder retrofitBuilder;
    static Random random = new Random();

    private static IAPI createApi() {
        // A new server may be picked on every call, so successive calls can reach different
        // servers.
        String url = pickExtractorUrl();

        if (url == null)
            return null;

        Log.i("ExtractorApi", url);

        changeApiBaseUrl(url);

        if (retrofitBuilder == null)
            return null;

        retrofit = retrofitBuilder.build();
        return retrofit.create(IAPI.class);
    }

    static String pickExtractorUrl() {
        if (Bootstrap.extractors == null)
            return null;

        int len = Bootstrap.extractors.length;

        // For example, with three entries the index is 0, 1 or 2; an empty array gives null, just
        // as a null array does.
        if (len > 0)
            return Bootstrap.extractors[random.nextInt(len) % len];

        return null;
    }

    /**
     * Replaces only the builder; the next createApi call builds a new Retrofit instance from it.
     */
    public static void changeApiBaseUrl(String newApiBaseUrl){
        retrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(newApiBaseUrl);
    }

    public static Task<String> get(String url){
        TaskCompletionSource<String> source = new TaskCompletionSource<String>();

        IAPI api = createApi();

        if (api == null)
            return Task.forResult(null);

        api.get(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A 2xx response completes with the body; any other status faults the task.
                if (response.isSuccessful())
                    source.setResult(response.body());
                else
                    source.setError(null);
            }

            @Override
            public void onFailure(Call<String>  call, Throwable t) {
                // Network and conversion failures fault the task with the throwable wrapped in an
                // Exception.
                source.setError(new Exception(t));
            }
        });

        return source.getTask();
    }

    public interface IAPI {

        @FormUrlEncoded
        @POST("/get")
        Call<String> get(@Field("url") String url);

    }
}
