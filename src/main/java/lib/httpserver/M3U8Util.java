/*
 * Helpers for HLS sources. Two asynchronous probes fetch a URL on a shared client and report its
 * access-control-allow-origin header through a Bolts Task, which fails with the IOException on
 * network errors and completes with a result otherwise. A synchronous helper parses a playlist and
 * turns the first variant of a master playlist into a media object.
 */
package lib.httpserver;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.imedia.IMedia;
import lib.mediafinder.M3U8Parser;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class M3U8Util {
    /**
     * One client with 10-second timeouts, shared by all probes; enqueued calls run on OkHttp's
     * dispatcher threads.
     */
    static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Resolves true only when the header is exactly "*"; an absent header or a specific origin
     * gives false.
     */
    public static Task<Boolean> isCORSEnabled(String url){
        TaskCompletionSource<Boolean> taskSource = new TaskCompletionSource<>();
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                taskSource.setError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.header("access-control-allow-origin");
                taskSource.setResult(str != null && str.equals("*"));
            }
        });
        return taskSource.getTask();
    }

    /**
     * Resolves to the raw header value, or null when the upstream sends none.
     */
    public static Task<String> getCORSHeader(String url){
        TaskCompletionSource<String> taskSource = new TaskCompletionSource<>();
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                taskSource.setError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                taskSource.setResult(response.header("access-control-allow-origin"));
            }
        });
        return taskSource.getTask();
    }

    /**
     * Parses the playlist at url with the given headers. For a master list with at least one
     * track, it builds a new instance of type whose id is the first track's URL, copies that
     * track's description, passes the headers on and sets the HLS MIME type; otherwise it returns
     * null. type needs an accessible no-argument constructor for newInstance.
     */
    public static <T extends IMedia> IMedia getFirstInMaster(String url, Map<String, String> headers, Class<T> type) throws IllegalAccessException, InstantiationException {
        M3U8Parser parser = new M3U8Parser(url, headers);
        parser.parse();
        if(parser.isMaster && parser.tracks.size() > 0) {

            M3U8Parser.M3U8Track track = parser.tracks.get(0);
            IMedia media = type.newInstance();
            media.id(track.url);
            media.description(track.description);
            media.headers(headers);
            media.type("application/x-mpegurl");
            Log.i("M3U8Util", "getFirstInMaster: " + media.id());
            return media;
        }

        return null;
    }
}
