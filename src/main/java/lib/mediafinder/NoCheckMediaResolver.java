/*
 * Resolves a media item without contacting anything: it instantiates the requested IMedia class,
 * sets the id, a fixed video/mp4 type and this resolver's headers, and emits the result as a
 * one-item Observable. The url argument is not read.
 */
package lib.mediafinder;

import java.util.ArrayList;
import java.util.Map;

import lib.imedia.IMedia;

import rx.Observable;

public class NoCheckMediaResolver implements IMediaResolver {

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
    public Observable<IMedia> resolve(final String id, final String url, final Class<? extends IMedia> mediaClass) {
        try {
            // If mediaClass has no accessible no-argument constructor, newInstance throws and the
            // result is an empty Observable rather than an error.
            final IMedia media = mediaClass.newInstance();
            media.id(id);
            media.type("video/mp4");
            media.headers(headers);

            return Observable.from(new ArrayList<IMedia>() {{
                add(media);
            }});
        }
        catch (Exception e) {
            return Observable.from(new ArrayList<IMedia>());
        }
    }
}
