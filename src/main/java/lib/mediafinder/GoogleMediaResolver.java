/*
 * Resolves a URI by passing it to a static Extractor shared by all instances, and emits only the
 * first media that the extraction yields. It acts only when no page content was supplied; headers
 * are neither stored nor returned. The mediaClass given to the constructor is used only by the
 * createMedia helper.
 */
package lib.mediafinder;

import bolts.TaskCompletionSource;

import java.util.Map;

import lib.imedia.IMedia;

import rx.Observable;
import rx.Subscriber;

public class GoogleMediaResolver<T extends IMedia> implements IMediaResolver {

    public GoogleMediaResolver(Class<T> mediaClass) {
        this.mediaClass = mediaClass;
    }

    static Extractor extractor = new Extractor();
    Class<T> mediaClass;

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {

    }

    @Override
    public Observable<IMedia> resolve(String uri, String content, Class<? extends IMedia> mediaClass) {
        // With page content present this resolver yields nothing.
        if (content != null)
            return Observable.empty();

        new TaskCompletionSource<IMedia>();

        return Observable.create(s -> requestExtraction(uri, s));
    }

    private static void requestExtraction(String uri, Subscriber<? super IMedia> s) {
        // Completes after the first media, or when extraction ends without one; errors are forwarded.
        extractor.requestExtraction(uri).subscribe((IMedia media) -> emitMedia(s, media),
                (Throwable e) -> s.onError(e),
                () -> {
                    // Completion is forwarded only if the subscriber is still subscribed.
                    if (!s.isUnsubscribed())
                        s.onCompleted();
                });
    }

    /**
     * Completing right after the first item makes the stream yield at most one media.
     */
    private static void emitMedia(Subscriber<? super IMedia> s, IMedia media) {
        s.onNext(media);
        s.onCompleted();
    }

    /**
     * Returns null if newInstance throws; the exception is printed and not rethrown.
     */
    IMedia createMedia(String id, String thumbail) {

        IMedia media = null;

        try {

            media = mediaClass.newInstance();
            media.id(id);
            media.thumbnail(thumbail);


        } catch (Exception e) {

            e.printStackTrace();
        }

        return media;
    }

}
