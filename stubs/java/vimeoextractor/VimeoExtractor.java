/*
 * Stand-in for vimeoextractor, which no registry serves. Reading a video's streams needs Vimeo's
 * servers, which outgrows the app's callers: every fetch fails, as the library reports a video it
 * can't read.
 */
package vimeoextractor;

public class VimeoExtractor {
    private static final VimeoExtractor instance = new VimeoExtractor();

    public static VimeoExtractor getInstance() {
        return instance;
    }

    /**
     * Fails at once on the caller's thread; the library queries Vimeo.
     */
    public void fetchVideoWithIdentifier(String identifier, String referrer, OnVimeoExtractionListener listener) {
        listener.onFailure(new UnsupportedOperationException("no Vimeo access: " + identifier));
    }
}
