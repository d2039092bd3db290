/*
 * For a URI with no page content yet, asks ContentTypeRequester to probe its Content-Type through
 * the shared queue, sending the stored headers, and emits the resulting media if there is one,
 * then completes. The media instance comes from the class given to
 * ContentTypeRequester.initialize, not from the mediaClass argument.
 */
package lib.mediafinder;

import bolts.Task;

import java.util.Map;

import lib.imedia.IMedia;

import rx.Observable;
import rx.Subscriber;

public class BasicMediaResolver implements IMediaResolver {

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
    public Observable<IMedia> resolve(String uri, String contentType, Class<? extends IMedia> mediaClass) {
        // Content that was already fetched means another resolver handles the page, so this one
        // yields nothing.
        if (contentType != null)
            return Observable.empty();

        BasicMediaResolver resolver = this;
        // Observable.create defers the probe, so each subscription queues its own request.
        return Observable.create(s -> resolver.requestMedia(uri, s));
    }

    private void requestMedia(String uri, Subscriber<? super IMedia> subscriber) {
        ContentTypeRequester.requestForMedia(uri, headers).
                continueWith((Task<IMedia> t) -> forwardResult(subscriber, t));
    }

    /**
     * A null result (excluded URL, full queue, failed request or non-media type) just completes
     * the stream with no items.
     */
    private static Object forwardResult(Subscriber<? super IMedia> subscriber, Task<IMedia> t) throws Exception {
        IMedia result = t.getResult();
        if (result != null)
            subscriber.onNext(result);
        subscriber.onCompleted();
        return null;
    }

}
