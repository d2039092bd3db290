/*
 * Stand-in for vimeoextractor's VimeoVideo, which no registry serves: title, streams by quality and
 * thumbnails by size, the members the app reads.
 */
package vimeoextractor;

import java.util.HashMap;
import java.util.Map;

public class VimeoVideo {
    private final String title;
    /**
     * Nothing fills these maps, so they stay empty.
     */
    private final Map<String, String> streams = new HashMap<>();
    private final Map<String, String> thumbs = new HashMap<>();

    public VimeoVideo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getStreams() {
        return streams;
    }

    public Map<String, String> getThumbs() {
        return thumbs;
    }
}
