/*
 * Builds IMedia items from extracted streams and wraps MediaExtractSubscriber as an Observable.
 */
package lib.mediafinder

import at.huber.youtubeExtractor.YtFile

import io.reactivex.Observable

import lib.imedia.IMedia

object YTEUtil {
    internal fun createMedia(s: String?, file: YtFile): IMedia {
        // The !! throws if no media class has been set on ContentTypeRequester.
        val media = ContentTypeRequester._mediaClass?.newInstance()!!
        media.id(file.url)
        // The description holds the stream's frame height as text, for example "720".
        media.description(file.format.height.toString())
        media.type("video/mp4")
        media.link(s)
        return media
    }

    fun getMedias(url: String): Observable<IMedia> {
        // Creating the Observable starts nothing; each subscription runs its own extraction.
        return Observable.create<IMedia>(MediaExtractSubscriber(url))
    }
}
