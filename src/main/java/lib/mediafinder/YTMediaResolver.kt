/*
 * Turns a video page URL into media items by running a YouTubeExtractor inside an Rx Observable;
 * without a URL, or when HTML is given, the Observable is empty. Found streams are mapped by
 * toMedia, emitted, and then the Observable completes.
 */
package lib.mediafinder

import android.util.SparseArray
import at.huber.youtubeExtractor.VideoMeta
import at.huber.youtubeExtractor.YouTubeExtractor
import at.huber.youtubeExtractor.YtFile
import lib.imedia.IMedia
import rx.Observable

class YTMediaResolver : IMediaResolver {

    internal var headers: Map<String, String>? = null

    override fun getHeaders(): Map<String, String>? {
        return headers
    }

    override fun setHeaders(headers: Map<String, String>) {
        this.headers = headers
    }

    override fun resolve(url: String?, html: String?, cls: Class<out IMedia>): Observable<IMedia> {
        return if (html == null && url != null) Observable.create<IMedia> { subscriber ->
            object : YouTubeExtractor(Bootstrap.context) {
                override fun onExtractionComplete(ytFiles: SparseArray<YtFile>?, vMeta: VideoMeta?) {
                    if (ytFiles != null) {
                        // Only keys 22 and 18 are read, in that order, so at most two items are
                        // emitted; absent keys return null and are skipped.
                        ytFiles[22, null]?.let { subscriber.onNext(it.toMedia(url)) }
                        ytFiles[18, null]?.let { subscriber.onNext(it.toMedia(url)) }
                    }
                    // A null ytFiles (nothing extracted) completes with no media too.
                    subscriber.onCompleted()
                }
            }.extract(url, false, false)
        } else Observable.empty<IMedia>()
    }

    /**
     * The stream URL becomes the id, the page link becomes the link, and the frame height becomes
     * the description.
     */
    private fun YtFile.toMedia(link: String): IMedia {
        val media = ContentTypeRequester._mediaClass.newInstance()

        media.id(url)
        media.description(format.height.toString())
        media.type("video/mp4")
        media.link(link)

        return media
    }

}
