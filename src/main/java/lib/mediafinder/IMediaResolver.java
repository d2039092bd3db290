/*
 * Contract for turning a URI, or page content already fetched from it, into a stream of IMedia,
 * with headers that an implementation may use for its requests.
 */
package lib.mediafinder;

import java.util.Map;

import lib.imedia.IMedia;

import rx.Observable;

public interface IMediaResolver {
    Map<String, String> getHeaders();

    void setHeaders(Map<String, String> headers);

    Observable<IMedia> resolve(String uri, String contentType, Class<? extends IMedia> clazz);

}
