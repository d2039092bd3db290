/*
 * Turns a Vimeo page address, passed in as id, into one IMedia for each stream that the
 * VimeoExtractor library reports. resolve only extracts the numeric video id and defers the lookup
 * until subscription, after which emitVimeoMedia emits each stream and completes. Failures end in
 * onCompleted rather than onError, so subscribers simply receive fewer items.
 */
package lib.mediafinder;

import java.util.Map;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

import lib.imedia.IMedia;

import rx.Observable;
import rx.Subscriber;

import vimeoextractor.OnVimeoExtractionListener;
import vimeoextractor.VimeoExtractor;
import vimeoextractor.VimeoVideo;

public class VimeoMediaResolver implements IMediaResolver {
    Map<String, String> headers;

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Observable<IMedia> resolve(String id, String url, final Class<? extends IMedia> mediaClass) {
        // Any non-null url gives an empty result; the Vimeo address is read from id.
        if (url != null)
            return Observable.empty();
        
        // get video id from vimeo url
        final String videoId = extractVideoId(id);
        
        if (videoId == null)
            return Observable.empty();
            
        // Observable.create defers the network lookup, so each subscription starts its own fetch
        // and none happens without a subscriber.
        return Observable.create(new Observable.OnSubscribe<IMedia>() {
            @Override
            public void call(Subscriber<? super IMedia> subscriber) {
                emitVimeoMedia(videoId, mediaClass, subscriber);
            }
        });
    }

    private void emitVimeoMedia(String videoId, final Class mediaClass, final Subscriber<? super IMedia> subscriber) {
        VimeoExtractor.getInstance().fetchVideoWithIdentifier(videoId, null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(VimeoVideo video) {
                try {
                    // Each map entry is one stream. The key becomes the description and is also
                    // used to look up the thumbnail, and the value becomes the media id. An
                    // exception partway through stops further items, but the subscriber is still
                    // completed.
                    for (Map.Entry<String, String> item : video.getStreams().entrySet()) {
                        IMedia media = (IMedia) mediaClass.newInstance();
                        media.id(item.getValue());
                        media.title(video.getTitle());
                        media.description(item.getKey());
                        media.thumbnail(video.getThumbs().get(item.getKey()));
                        media.type("video/mp4");
                        
                        subscriber.onNext(media);
                    }
                } catch (Exception e) {
                    // ignore
                }

                subscriber.onCompleted();
            }

            // Failure completes the subscriber with no media.
            @Override
            public void onFailure(Throwable throwable) {
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Finds the first run of digits that comes after vimeo.com plus at least one more character;
     * "vimeo.com/123456" gives "123456". Returns null when nothing matches.
     */
    String extractVideoId(String url) {
        MatchResult result = new Regex("vimeo\\.com.+?(\\d+)").find(url, 0);
        
        if (result != null && result.getGroups().size() > 0) {
            return result.getGroups().get(1).getValue();
        }
        
        return null;
    }
}
