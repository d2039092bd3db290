/*
 * Finds a video URL in page content that was already fetched and emits it as a single video/mp4
 * media, then completes. resolve does nothing unless content is present, and the match is done
 * with a Kotlin Regex on the subscribing thread.
 */
package lib.mediafinder;

import java.util.Map;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

import lib.imedia.IMedia;

import rx.Observable;
import rx.Subscriber;

public class FacebookMediaResolver implements IMediaResolver {

    Map<String, String> headers;
    /**
     * Starting after the marker token, captures as group 1 the shortest https text that contains a
     * host part, ".mp4", and then an "oe=" parameter of exactly eight word characters.
     */
    static Regex videoRegex = new Regex("videoScrollUseLowThrottleRate.+?(https:.+?fbcdn.net.+?\\.mp4.+?oe=[\\w]{8})");

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Observable<IMedia> resolve(String uri, String content, Class<? extends IMedia> mediaClass) {
        if (content != null)
            return Observable.create(s -> extractAndEmit(content, mediaClass, s));

        return Observable.empty();
    }

    /**
     * Emits at most one media, and only when extractVideoUrl found a match.
     */
    private void extractAndEmit(String content, Class mediaClass, Subscriber<? super IMedia> subscriber) {
        try {

            String videoUrl = extractVideoUrl(content);

            if (videoUrl != null) {
                IMedia media = (IMedia) mediaClass.newInstance();
                media.id(videoUrl);
                media.type("video/mp4");
                subscriber.onNext(media);
            }

            subscriber.onCompleted();

        } catch (Exception e) {

        }
    }

    private String extractVideoUrl(String content) {
        MatchResult result = videoRegex.find(content, 0);
        String ret = null;

        // A groups size above 1 confirms that capture group 1 is present.
        if (result != null && result.getGroups().size() > 1) {
            // unescape slashes and html-encoded ampersands
            String videoUrl = result.getGroups().get(1).getValue();
            videoUrl = videoUrl.replace("\\/", "/");
            // Removing "amp;" turns "&amp;" back into "&".
            videoUrl = videoUrl.replace("amp;", "");
            ret = videoUrl;
        }

        return ret;
    }
}
