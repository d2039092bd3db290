/*
 * requestBitmap returns a Task for each URL, and a repeated URL shares the task already pending
 * for it. urlQueue holds URLs waiting to start and pendingRequests maps each queued or running URL
 * to its completion source; both are static and guarded by the class lock. processNext schedules a
 * background step that pops the oldest URL and routes it by form. Each route ends in
 * onRequestComplete, which removes the entry, schedules the next step, then completes the caller's
 * task.
 */
package lib.thumbnail;

import android.graphics.Bitmap;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import lib.imedia.IMedia;
import lib.mediafinder.ContentTypeRequester;
import lib.utils.ContentTypeResolver;

// retrieves thumbnails for local files, m3u8 playlists and remote video urls, one request at a time

public class ThumbnailRetriever {

    final static String TAG = "ThumbnailRetriever";

    /**
     * An entry stays here from the request until its result is delivered, so the map's size counts
     * queued plus in-flight URLs.
     */
    static HashMap<String, TaskCompletionSource<Bitmap>> pendingRequests = new HashMap<>();
    static List<String> urlQueue= new ArrayList<>();


    public static synchronized Task<Bitmap> requestBitmap(String url) {
        if (pendingRequests.containsKey(url)) {
            return pendingRequests.get(url).getTask();
        }

        urlQueue.add(url);
        final TaskCompletionSource<Bitmap> task = new TaskCompletionSource<>();
        pendingRequests.put(url, task);

        // Processing starts only when this is the sole pending entry; otherwise a chain is already
        // running. For example, A starts at once, B arriving while A is pending only queues, and
        // A's completion pops B.
        if (pendingRequests.size() == 1) {
            processNext();
        }

        return task.getTask();
    }

    static synchronized void processNext() {
        Log.i(TAG, String.format("requestNext tasks:%s, urlQueue:%s ", pendingRequests.size(), urlQueue.size()));

        Task.callInBackground(new Callable<Object>() {
            @Override
            public Task<Bitmap> call() throws Exception {
                return startNextRequest();
            }
        });
    }

    private static Task startNextRequest() throws Exception {
        String next = null;
        synchronized (ThumbnailRetriever.class) {
            // Only the pop is locked; routing and network work run outside the lock so new
            // requests are not blocked.
            if (urlQueue.size() > 0) {
                next = urlQueue.remove(0);
            }
        }
        if (next != null) {
            final String url = next;

            // A ".m3u8" anywhere in the URL, query included, selects the playlist route; other
            // strings not starting with "http" are treated as local paths.
            if (url.contains(".m3u8")) {
                return ThumbnailM3U8.getBitmap(url).continueWith(new Continuation<Bitmap, Object>() {
                    @Override
                    public Object then(Task<Bitmap> task) throws Exception {
                        return onM3u8Complete(url, task);
                    }
                });
            }
            else if (!url.startsWith("http")) {
                return Thumbnail.retrieveVideoFrame(url).continueWith(new Continuation<Bitmap, Object>() {
                    @Override
                    public Object then(Task<Bitmap> task) throws Exception {
                        return onDirectFrameReady(url, task);
                    }
                });
            }
            else {
                return ContentTypeRequester.requestOne(url).continueWithTask(new Continuation<IMedia, Task<Object>>() {
                    @Override
                    public Task<Object> then(Task<IMedia> task) throws Exception {
                        return onMediaTypeChecked(url, task);
                    }
                });
            }
        }
        else {
            // An empty queue ends the chain; the next requestBitmap restarts it once
            // pendingRequests is back to size 1.
            return Task.forResult(null);
        }
    }

    private static Object onM3u8Complete(String url, Task<Bitmap> task) throws Exception {
        onRequestComplete(url, task.getResult());
        return null;
    }

    private static Object onDirectFrameReady(String url, Task<Bitmap> task) throws Exception {
        onRequestComplete(url, task.getResult());
        return null;
    }

    private static Task onMediaTypeChecked(final String url, Task<IMedia> mediaTask) throws Exception {
        IMedia media = mediaTask.getResult();
        if (media != null && ContentTypeResolver.isVideo(media.type())) {
            return Thumbnail.retrieveVideoFrame(url).continueWith(new Continuation<Bitmap, Object>() {
                @Override
                public Object then(Task<Bitmap> task2) throws Exception {
                    return onVideoFrameReady(url, task2);
                }
            });
        }
        else {
            onRequestComplete(url, (Bitmap)null);
        }

        return null;
    }

    private static Object onVideoFrameReady(String url, Task<Bitmap> task2) throws Exception {
        onRequestComplete(url, task2.getResult());
        return null;
    }

    static void onRequestComplete(String url, Bitmap image) {
        TaskCompletionSource<Bitmap> source;
        synchronized (ThumbnailRetriever.class) {
            Log.i(TAG, String.format("onRequestComplete tasks:%s, urlQueue:%s ", pendingRequests.size(), urlQueue.size()));

            source = pendingRequests.remove(url);
            // The entry is removed before the next step is scheduled, so after the last result the
            // next requestBitmap sees an empty map and restarts processing, and a URL requested
            // again later is fetched anew.
            processNext();
        }
        // The result is set outside the lock so callers' continuations, which can run on this
        // thread, do not run while it is held.
        source.setResult(image);
    }

}
