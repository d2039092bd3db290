/*
 * Resolver that never produces media: resolve returns an empty observable for any input, and the
 * headers are only stored for getHeaders.
 */
package lib.mediafinder;

import java.util.Map;

import lib.imedia.IMedia;

import rx.Observable;

public class EmptyMediaResolver implements IMediaResolver {

    Map<String,String> headers;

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
        return Observable.empty();
    }

}
