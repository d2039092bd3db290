/*
 * Fetches and parses an HLS playlist through M3U8Parser on a bolts background thread, using the
 * headers set on this resolver. For a master playlist it emits one media for the master URI, then
 * one per variant with an absolute URL and a "WIDTHxHEIGHT" description, and then completes. Any
 * other playlist is passed to ContentTypeRequester.requestForMedia with the same headers, and its
 * result is forwarded. An exception from parsing faults the background task, which is then
 * reported to the subscriber as onError. Every media emitted here carries the same headers map.
 */
package lib.mediafinder;

import android.util.Log;

import bolts.Task;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.util.UriUtil;

import java.util.Map;

import lib.imedia.IMedia;

import rx.Observable;
import rx.Subscriber;

public class M3U8MediaResolver implements IMediaResolver {

    public static final String MASTER_DESCRIPTION = "(m3u8 adaptive-stream)";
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
    public Observable<IMedia> resolve(String uri, String content, Class<? extends IMedia> mediaClass) {
        // Only bare URIs are handled; supplied page content means nothing is emitted.
        if (content != null)
            return Observable.empty();

        Log.i(getClass().getSimpleName(), "resolve: " + uri);

        M3U8MediaResolver resolver = this;
        return Observable.create(s -> resolver.resolveInBackground(uri, mediaClass, s));
    }

    private void resolveInBackground(String uri, Class mediaClass, Subscriber<? super IMedia> subscriber) {
        M3U8MediaResolver resolver = this;
        // Parsing runs off the subscribing thread, and the subscription returns before any item
        // arrives.
        Task.callInBackground(() -> resolver.parsePlaylist(uri, mediaClass, subscriber))
                .continueWith(t -> {
                    if (t.isFaulted())
                        subscriber.onError(t.getError());
                    return null;
                });
    }

    private Object parsePlaylist(String uri, Class mediaClass, Subscriber<? super IMedia> subscriber) throws Exception {

        M3U8Parser m3U8Parser = new M3U8Parser(uri, headers);
        HlsPlaylist playlist = m3U8Parser.parseHlsPlaylist();

        if (playlist instanceof HlsMasterPlaylist) {

            HlsMasterPlaylist master = (HlsMasterPlaylist) playlist;

            IMedia masterMedia = (IMedia) mediaClass.newInstance();
            masterMedia.id(uri);
            masterMedia.description(MASTER_DESCRIPTION);
            masterMedia.headers(headers);
            masterMedia.type("application/x-mpegurl");
            // The master entry comes first, followed by the variants in playlist order.
            subscriber.onNext(masterMedia);

            // create a list of sub media
            for (HlsMasterPlaylist.Variant hlsUrl : master.variants) {

                String fullPath = UriUtil.resolve(master.baseUri, hlsUrl.url.toString());
                Log.i("M3U8MediaResolver", "fullPath:" + fullPath);

                IMedia media = (IMedia) mediaClass.newInstance();
                media.id(fullPath);
                media.description(describeVariant(hlsUrl));
                media.headers(headers);
                media.type("application/x-mpegurl");

                subscriber.onNext(media);
            }


            subscriber.onCompleted();
        } else {

            // not a master playlist, resolve by content type
            Task<IMedia> task = ContentTypeRequester.requestForMedia(uri, headers);

            // Here completion happens later, when the content-type probe finishes, not before
            // parsePlaylist returns.
            task.continueWith((Task<IMedia> t) -> forwardResult(subscriber, t));
        }

        return null;
    }

    private static Object forwardResult(Subscriber<? super IMedia> subscriber, Task<IMedia> t) throws Exception {
        if (t.getResult() != null)
            subscriber.onNext(t.getResult());

        subscriber.onCompleted();
        return null;
    }


    private String describeVariant(HlsMasterPlaylist.Variant it) {
        String desc = "";

        // A format 1280 wide and 720 high gives "1280x720"; when the format or its width is
        // missing, the description stays empty.
        if (it.format != null && it.format.width != Format.NO_VALUE)
            desc = String.format("%sx%s", it.format.width, it.format.height);

        return desc;
    }
}
