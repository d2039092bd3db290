/*
 * Stand-in for youtubeExtractor (at.huber), which no registry serves. Finding a video's streams
 * needs YouTube's servers and player code, which outgrows the app's callers: this extractor finds
 * none, and reports that as the library does, with no files.
 */
package at.huber.youtubeExtractor;

import android.content.Context;
import android.util.SparseArray;

public abstract class YouTubeExtractor {

    public YouTubeExtractor(Context context) {
    }

    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        // Calls back inside extract, not later from an AsyncTask.
        onExtractionComplete(null, new VideoMeta());
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);
}
