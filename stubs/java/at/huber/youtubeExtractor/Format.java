/*
 * Stand-in for youtubeExtractor's Format (at.huber), which no registry serves: the frame height,
 * the member the app reads.
 */
package at.huber.youtubeExtractor;

/**
 * Only height, unlike the library's Format.
 */
public class Format {
    private final int height;

    public Format(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
