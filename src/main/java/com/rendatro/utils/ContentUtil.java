/*
 * Decides whether a URL serves video by sending a HEAD request on a background Bolts task and
 * checking the returned Content-Type. Redirects are followed by calling requestContentType again
 * with the Location header and the same TaskCompletionSource, so isMedia's continuation sees only
 * the final content type or an error. Helpers also match by extension and map extensions to MIME
 * types.
 */
package com.rendatro.utils;

import android.util.Log;
import android.webkit.MimeTypeMap;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class ContentUtil {

    /**
     * Matching is by exact string equality, so "video/mp4; codecs=x" does not count as video.
     */
    static final String[] VIDEO_MIME_TYPES = new String[] {
            "video/mp4"
    };

    static final String[] MEDIA_EXTENSIONS = new String[] {
            ".mp4"
    };

    /**
     * The returned task completes only after the background request chain ends; it is true only
     * when the final content type is exactly one of VIDEO_MIME_TYPES.
     */
    public static Task<Boolean> isMedia(final String url) {

        final TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
        try {
            requestContentType(url, taskCompletionSource);

            return taskCompletionSource.getTask().continueWith(new Continuation<String, Boolean>() {
                @Override
                public Boolean then(Task<String> task) throws Exception {
                    return isVideoMimeType(task.getResult());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fallback result of false when requestContentType throws IOException.
        return Task.forResult(false);
    } // end isMedia

    static boolean isVideoMimeType(final String type) {
        for (String mimeType : VIDEO_MIME_TYPES) {
            if (mimeType.equals(type))
                return true;
        }

        return false;
    } // end isVideoMimeType


    static boolean hasMediaExtension(final String url) {
        for (String ext : MEDIA_EXTENSIONS) {
            if (url.contains(ext))
                return true;
        }

        return false;
    } // end hasMediaExtension

    public static void requestContentType(final String url, final TaskCompletionSource<String> taskCompletionSource) throws IOException {
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    URL inputURL = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) inputURL.openConnection();
                    con.setRequestMethod("HEAD");

                    // Each redirect hop starts a new background task with the same completion
                    // source and returns null from this one; the source is completed by the last
                    // hop.
                    if (isRedirect(con.getResponseCode())) {
                        final String redirectURL = con.getHeaderField("Location");
                        Log.i("requestContentType", String.format("Original request URL: %s redirected to: %s", url, redirectURL));
                        requestContentType(redirectURL, taskCompletionSource);
                        return null;
                    } else {
                        final String contentType = con.getContentType();
                        Log.i("requestContentType", "contentType: "+contentType);

                        taskCompletionSource.setResult(contentType);
                        return contentType;
                    }
                } catch (Exception e) {
                    // trySetError does not throw if the source was already completed. Rethrowing
                    // also faults this background task.
                    taskCompletionSource.trySetError(e);
                    throw e;
                }

            }
        });
    } // end requestContentType

    public static String getMimeType(String url) {
        String type = null;
        // The lookup is purely by extension, so type stays null when no extension is found or it
        // is unknown.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    protected static boolean isRedirect(int responseCode) {
        // Only 301, 302 and 303 count as redirects; any other code, 307 and 308 included, is
        // treated as the final response.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER;
        }

        return false;
    }

}
