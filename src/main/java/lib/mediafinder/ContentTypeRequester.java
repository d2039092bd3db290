/*
 * Learns what a URL serves by requesting it and reading its Content-Type header, and turns media
 * responses into IMedia objects of the class set by initialize. requestForMedia filters out
 * excluded hosts and extensions, then queue gives each URL one shared completion source in
 * pendingTasks and adds the URL to urlQueue. A 50 ms interval takes one URL per tick, runs
 * requestContentType, and handleRequestResult completes the pending source through createMedia.
 * The interval stops itself once the queue and pendingTasks are both empty, and queue restarts it.
 * initialize must run before queueing, because the polling path uses client and createMedia uses
 * _mediaClass.
 */
package lib.mediafinder;

import android.util.Log;
import android.webkit.MimeTypeMap;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import lib.imedia.IMedia;
import lib.utils.ContentTypeResolver;
import lib.utils.UriUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ContentTypeRequester {

    final static String logTag = ContentTypeRequester.class.getSimpleName();
    /**
     * Rebuilt by initialize; requestOne creates a default client only when none exists yet.
     */
    static OkHttpClient client;

    /**
     * Null means polling is off; queue checks for null to restart it.
     */
    static Subscription intervalSubscription;
    /**
     * Emits each URL just before its request is sent.
     */
    public static PublishSubject OnRequestingEvents = PublishSubject.create();
    /**
     * Emits a URL each time createMedia produced media for it.
     */
    public static PublishSubject<String> OnMediaFoundEvents = PublishSubject.create();
    /**
     * A key is present while its URL waits in urlQueue or is in flight, so repeated requests for
     * one URL share a single probe.
     */
    static HashMap<String, TaskCompletionSource<IMedia>> pendingTasks = new HashMap<>();
    /**
     * Filled by the two-argument requestForMedia, read by requestContentType, and removed by
     * createMedia, which also attaches the map to the media it creates.
     */
    static HashMap<String, Map<String, String>> pendingHeaders = new HashMap<>();
    /**
     * Normally first in, first out, but priority URLs go in at index 0, so the most recently added
     * priority URL is served first.
     */
    static List<String> urlQueue = new ArrayList<>();

    /**
     * newInstance is called on this class, so it needs an accessible no-argument constructor.
     */
    public static Class<? extends IMedia> _mediaClass;


    public static Set<String> EXCLUDE_EXTENTIONS = new HashSet<String>() {{
        add("js");
        add("png");
        add("jpg");
        add("css");
        add("ttf");
        add("gif");
        add("ts");
        add("m4s");
        add("htm");
        add("html");
        add("ico");
        add("svg");
        add("woff");
        add("woff2");
        add("json");
    }};

    /**
     * Compared for exact equality with the scheme-plus-host string from
     * UriUtil.parseHostWithProtocol, so entries carry the scheme and no trailing slash or path.
     */
    public static Set<String> EXCLUDE_HOSTS = new HashSet<String>() {{
        add("https://fonts.googleapis.com");
        add("https://www.google-analytics.com");
        add("https://connect.facebook.net");
        add("https://googleads.g.doubleclick.net");
        add("https://googleads4.g.doubleclick.net");
        add("https://pagead2.googlesyndication.com");
        add("https://tpc.googlesyndication.com");
    }};

    /**
     * A substring match anywhere in the URL is enough: ".../stream/42" jumps to the front and is
     * not subject to maxQueueSize.
     */
    public static Pattern REGEX_PRIORITY_URLS = Pattern.compile("m3u|mp4|stream|video|mime", Pattern.CASE_INSENSITIVE);
    /**
     * A type is accepted only if it matches this pattern and not REGEX_EXCLUDE_TYPES: "video/mp4"
     * and "audio/mpeg" pass, "video/x-flv" and "audio/webm" fail, and "text/html" never matches.
     */
    public static Pattern REGEX_INCLUDE_TYPES = Pattern.compile("video|audio|mpeg", Pattern.CASE_INSENSITIVE);
    public static Pattern REGEX_EXCLUDE_TYPES = Pattern.compile("(audio/webm)|mp2t|(video/x-flv)|(video/x-m4v)", Pattern.CASE_INSENSITIVE);

    /**
     * Limits only non-priority URLs; priority URLs are always added.
     */
    static int maxQueueSize = 250;

    /**
     * @param mediaClass the IMedia implementation used to create media instances
     */
    public static synchronized void initialize(Class<? extends IMedia> mediaClass) {
        Log.i(logTag, "initialize");

        _mediaClass = mediaClass;

        // Stops polling and cancels calls on the previous client before it is replaced.
        dispose();

        client = new OkHttpClient.Builder()

                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();

        // At most 25 calls run at once and 2 per host; further calls wait inside the OkHttp
        // dispatcher, not in urlQueue.
        client.dispatcher().setMaxRequests(25);
        client.dispatcher().setMaxRequestsPerHost(2);

        // Fresh collections drop anything left from a previous session; pendingHeaders is reset
        // only here, since dispose does not clear it.
        pendingTasks = new HashMap<>();
        urlQueue = new ArrayList<>();
        pendingHeaders = new HashMap<>();

        startInterval();
    }

    static void startInterval() {
        Log.i(logTag, "setupInterval");
        stopInterval();

        // Ticks arrive on the io scheduler; onBackpressureDrop discards ticks that arrive while
        // the subscriber is still busy.
        intervalSubscription = Observable
                .interval(50, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorReturn(e -> onIntervalError(e))
                .doOnError(e -> logError(e))
                .subscribe(l -> onInterval(l));
    }

    /**
     * Turns an error from the interval into one final value, which onInterval treats like any
     * other tick.
     */
    private static Long onIntervalError(Throwable e) {
        return Long.MAX_VALUE;
    }

    private static void logError(Throwable e) {
        Log.e("doOnError", "" + e.getMessage());
    }

    private static void onInterval(Long l) {
        requestNext();
    }

    /**
     * Always leaves intervalSubscription null, which queue reads as polling being off.
     */
    static void stopInterval() {
        Log.i(logTag, "unsubscribeInterval");
        if (intervalSubscription != null && !intervalSubscription.isUnsubscribed())
            intervalSubscription.unsubscribe();
        intervalSubscription = null;
    }

    /**
     * Queued URLs and pending completion sources are removed from their collections without being
     * completed, and in-flight calls are cancelled.
     */
    public static synchronized void dispose() {

        Log.i(logTag, "dispose");

        stopInterval();

        if (pendingTasks != null) {
            pendingTasks.clear();
        }

        if (urlQueue != null) {
            urlQueue.clear();
        }

        if (client != null)
            client.dispatcher().cancelAll();
    }

    /**
     * Each tick only schedules runNext on a bolts background thread, so a slow HTTP call does not
     * hold up later ticks.
     */
    static void requestNext() {

        Log.i(logTag, String.format("requestNext: tasks:%s, urlQueue:%s, queuedCallsCount:%s, runningCallsCount:%s",
                pendingTasks.size(),
                urlQueue.size(),
                client.dispatcher().queuedCallsCount(),
                client.dispatcher().runningCallsCount()
        ));

        Task.callInBackground(() -> runNext());
    }

    /**
     * Takes at most one URL per tick, so with 50 ms ticks at most 20 new requests start per
     * second.
     */
    private static Task runNext() throws Exception {
        // Removal is synchronized with queue; runs on a background thread.
        String url = pollUrl();
        if (url != null) {

            OnRequestingEvents.onNext(url);

            return requestContentType(url).continueWithTask((Task<String> task) -> handleRequestResult(url, task));
        }

        // Nothing queued and nothing in flight means polling is no longer needed.
        if (pendingTasks.size() == 0) {
            stopInterval();
        }

        return Task.forResult(null);
    }

    /**
     * Synchronized on the class, like queue, so adding and removing URLs never interleave.
     */
    private static synchronized String pollUrl() {
        return urlQueue.size() > 0 ? urlQueue.remove(0) : null;
    }

    /**
     * A faulted request, such as an IOException, completes the caller's task with null via
     * onRequestFailed; otherwise the Content-Type, which may be null, goes to onRequestComplete.
     */
    private static Task handleRequestResult(String url, Task<String> task) throws Exception {
        if (!task.isFaulted()) {
            onRequestComplete(url, task.getResult());
        } else {
            onRequestFailed(url);
        }

        return null;
    }

    /**
     * Helper method to get the Task completion source and try to set the result from the Async call
     */
    static void onRequestComplete(String url, String contentType) {

        Log.i(logTag, String.format("onRequestComplete: [%s] %s", contentType, url));

        // Removing the entry first means a later request for the same URL starts a fresh probe
        // instead of reusing this finished one.
        TaskCompletionSource<IMedia> task = pendingTasks.remove(url);
        IMedia media = createMedia(url, contentType);

        if (media != null) {
            task.trySetResult(media);
            OnMediaFoundEvents.onNext(url);
            Log.i(logTag, "onRequestComplete: FOUND:" + url);
        } else {
            task.setResult(null);
        }
    }

    static void onRequestFailed(String url) {
        TaskCompletionSource<IMedia> task = pendingTasks.remove(url);

        // the task may already have been removed
        if (task != null)
            task.trySetResult(null);
    }


    /**
     * Enqueue this url to be requested as a IMedia object
     */
    public static Task<IMedia> requestForMedia(String url) {

        // A null URL resolves to null at once, without touching the queue.
        if (url == null) {
            return Task.forResult(null);
        }

        // Each caller gets its own task; filtering and queueing run on a background thread, and
        // the shared source's result is copied into it.
        TaskCompletionSource source = new TaskCompletionSource<IMedia>();

        Task.callInBackground(() -> {

            Log.i(logTag, "requestForMedia: " + url);

            if (isHostExcluded(url) || isExtensionExcluded(url)) {

                Log.i(logTag, "EXCLUDED: " + url);

                source.trySetResult(null);
                return null;
            }

            // queue returns null when the non-priority queue is full, and the caller then gets
            // null.
            TaskCompletionSource<IMedia> requestTask = queue(url);
            if (requestTask != null)
                requestTask.getTask().continueWith(t -> source.trySetResult(t.getResult()));
            else
                source.trySetResult(null);

            return null;
        });

        return source.getTask();
    }

    public static Task<IMedia> requestForMedia(String url, Map<String, String> headers) {

        // Stored under the URL before queueing; a later call for the same URL replaces the earlier
        // headers.
        if (headers != null)
            pendingHeaders.put(url, headers);

        return requestForMedia(url);
    }

    /*
      Generate media model from the url data source
     */
    static IMedia createMedia(String url, String mime) {

        Log.i(logTag, "createMedia: " + mime + " " + url);

        try {

            // HLS is checked before the MIME filter, so a playlist becomes media with its raw URL
            // as id and a fixed type.
            if (M3U8Parser.isM3U8(url, mime)) {

                IMedia track = _mediaClass.newInstance();
                track.id(url);
                track.type("application/x-mpegurl");

                track.headers(pendingHeaders.remove(url));

                return track;
            }

            if (mime != null &&
                    REGEX_INCLUDE_TYPES.matcher(mime).find() &&
                    !REGEX_EXCLUDE_TYPES.matcher(mime).find()) {

                // For non-HLS media the id comes from UrlModifier, not from the raw URL.
                UrlModifier urlFix = new UrlModifier(url);

                IMedia track = _mediaClass.newInstance();
                track.id(urlFix.get());
                track.type(mime);

                track.headers(pendingHeaders.remove(url));

                return track;

            } else {

                // Headers are discarded when no media is created, so the map does not keep entries
                // for rejected URLs.
                pendingHeaders.remove(url);
            }
        } catch (Exception e) {
        }

        // Also reached when newInstance or a setter throws, because the exception is swallowed.
        return null;
    }

    /**
     * Add an url to the queue to be requested for content type. Each url call
     * returns a shared TaskCompletionSource, so only one request per url will be made.
     *
     * @param url String: the url to be added to the pending queue
     */
    public synchronized static TaskCompletionSource<IMedia> queue(String url) {

        // Restarts polling that stopped itself when the queue last ran empty.
        if (ContentTypeRequester.intervalSubscription == null)
            ContentTypeRequester.startInterval();

        // A URL already pending is not queued again; the existing source is returned below.
        if (!pendingTasks.containsKey(url)) {

            if (isPriorityUrl(url)) {
                urlQueue.add(0, url);

            } else {

                if (urlQueue.size() < maxQueueSize) {
                    urlQueue.add(url);

                } else {

                    Log.i(logTag, "MAX_IN_QUEUE REACHED");
                    // With 250 non-priority URLs already waiting, the 251st gets null and is never
                    // requested.
                    return null;
                }
            }

            TaskCompletionSource<IMedia> requestTask = new TaskCompletionSource<IMedia>();
            pendingTasks.put(url, requestTask);
            return requestTask;
        }

        Log.i(logTag, "_tasks.containsKey: " + url);

        return pendingTasks.get(url);
    }

    static boolean isPriorityUrl(String url) {

        if (REGEX_PRIORITY_URLS.matcher(url).find()) {
            return true;
        }
        return false;
    }


    /**
     * Requests the url and returns its Content-Type header; the task faults
     * on connection errors.
     */
    static Task<String> requestContentType(String url) {

        TaskCompletionSource<String> source = new TaskCompletionSource<>();

        try {

            Request request;
            // Stored headers for this URL, if any, are sent with the request.
            if (!pendingHeaders.containsKey(url))
                request = new Request.Builder()
                        .url(url)
                        .build();
            else
                 request = new Request.Builder()
                        .url(url)
                        .headers(Headers.of(pendingHeaders.get(url)))
                        .build();

            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    try {

                        if (response.isRedirect()) {
                            Log.i(logTag, String.format("isRedirect %s", url));
                        }

                        String contentType = response.header("Content-Type");

                        int code = response.code();

                        Log.i(logTag, String.format("requestContentType, %s [%s]:%s",
                                code,
                                contentType,
                                url));

                        // Any response, including 4xx and 5xx, completes with its Content-Type, or
                        // null when the header is missing, so the status code does not decide
                        // whether media is created.
                        source.trySetResult(contentType);

                        // Server errors are also published on OnFailureEvents, with the final URL
                        // after redirects.
                        if (code >= 500) {
                            String requestedUrl = response.request().url().url().toString();
                            OnFailureEvents.onNext(requestedUrl);
                        }

                    } finally {
                        // Closing the response releases its connection; the body is never read.
                        response.close();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(logTag, String.format("onFailure: %s : %s", url, e.getMessage()));
                    OnFailureEvents.onNext(url);
                    // The fault sends handleRequestResult to onRequestFailed, which completes the
                    // caller's task with null.
                    source.setError(e);
                    call.cancel();
                }
            });

        } catch (Exception e) {
            // Covers errors raised while building or enqueuing the request, such as a malformed
            // URL rejected by Request.Builder.
            source.setError(e);
        }

        return source.getTask();
    }

    /**
     * Probes one URL directly, skipping the exclusion filters, urlQueue, pendingTasks and the
     * request events.
     */
    public static Task<IMedia> requestOne(String url) {

        // No media class means createMedia cannot build anything, so the result is null without a
        // request.
        if (_mediaClass == null) {
            return Task.forResult(null);
        }

        if (client == null) {
            client = new OkHttpClient();
        }

        return requestContentType(url).continueWith((Task<String> result) -> createMediaFromTask(url, result));
    }

    private static IMedia createMediaFromTask(String url, Task<String> result) throws Exception {
        return createMedia(url, result.getResult());
    }

    public static Task<Boolean> isVideo(String url) {
        return requestOne(url).continueWith((Task<IMedia> task) -> isVideoResult(task));
    }

    /**
     * True only when media was created and ContentTypeResolver classes its type as video.
     */
    private static Boolean isVideoResult(Task<IMedia> task) throws Exception {
        IMedia result = task.getResult();
        return result != null && ContentTypeResolver.isVideo(result.type());
    }

    /**
     * @param url A full file path url to match against extensions
     */
    public static boolean isExtensionExcluded(String url) {

        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        return EXCLUDE_EXTENTIONS.contains(ext);
    }

    /**
     * @param url full url, matched by its protocol and host
     */
    public static boolean isHostExcluded(String url) {

        String host = UriUtil.parseHostWithProtocol(url);
        return EXCLUDE_HOSTS.contains(host);
    }

    /**
     * Emits URLs whose request failed outright or returned a 5xx status.
     */
    public static PublishSubject<String> OnFailureEvents = PublishSubject.create();


}
