/*
 * Stand-in for youtubeExtractor's YtFile (at.huber), which no registry serves: a stream's url and
 * format, the members the app reads.
 */
package at.huber.youtubeExtractor;

public class YtFile {
    private final Format format;
    private final String url;

    public YtFile(Format format, String url) {
        this.format = format;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Format getFormat() {
        return format;
    }
}
