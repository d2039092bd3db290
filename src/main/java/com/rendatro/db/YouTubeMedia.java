/*
 * Specializes Media for YouTube links. getPlayUri and save block the calling thread for a limited
 * time on asynchronous tasks, and the static helpers recognize YouTube URLs and pull out the video
 * id.
 */
package com.rendatro.db;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.utils.UriUtil;

public class YouTubeMedia extends Media {

    @Override
    public String getPlayUri() {
        Log.i("YouTubeMedia", link);
        Task<String> task = extractPlayUrl();
        //await url extraction
        try {
            // Waits at most five seconds. The result is read whether or not the task has finished,
            // and an interruption is only logged.
            task.waitForCompletion(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return task.getResult();
    }

    @Override
    public long save() {
        // wait for thumbnail update
        if (thumbnail == null){
            final TaskCompletionSource<Long> task = new TaskCompletionSource<>();
            fillThumbnail().continueWith(new Continuation<String, Object>() {
                @Override
                public Object then(Task<String> t) throws Exception {
                    // The superclass save runs inside the continuation once the thumbnail task
                    // completes.
                    Long id = YouTubeMedia.super.save();
                    task.setResult(id);
                    return null;
                }
            });
            try {
                task.getTask().waitForCompletion(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Long id = task.getTask().getResult();
            // If no id arrived within three seconds, the record is saved directly instead.
            return id != null ? id : super.save();
        } else {
            return super.save();
        }
    }

    Task<String> fillThumbnail(){
        TaskCompletionSource<String> task = new TaskCompletionSource<>();
        return task.getTask();
    }

    Task<String> extractPlayUrl(){
        final TaskCompletionSource<String> task = new TaskCompletionSource<>();
        return task.getTask();
    }

    public static boolean isYouTube(String url){
        if (url == null) return false;
        // Matches by substring, so any URL containing youtube.com counts, including one where it
        // appears inside a query string.
        return url.contains("youtube.com");
    }

    public static boolean isYouTube(Media media){
        if (media == null) return false;
        return media.link != null && media.link.contains("youtube.com");
    }

    public static String getId(String url) {
        // The lookbehind accepts watch?v=, /videos/ or embed/ and takes characters up to #, & or
        // ?. For example, .../watch?v=abc123&t=5 yields abc123.
        Matcher matcher = Pattern.compile(
                "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*").matcher(url);
        if (matcher.find()) {
            return matcher.group();
        }
        // Fall back to the video_id query parameter
        try {
            // Falls back to a video_id query parameter. Parsing errors are logged and the method
            // returns null.
            Map<String, String> params = UriUtil.getUrlMap(url);
            if (params.containsKey("video_id"))
                return params.get("video_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
