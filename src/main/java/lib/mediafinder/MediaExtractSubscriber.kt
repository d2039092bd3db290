/*
 * Adapts the callback-based YouTubeExtractor to an RxJava Observable of IMedia. Each subscription
 * starts a new extraction for the URL, and the completion callback turns the stream entries it
 * finds into media items before completing.
 */
package lib.mediafinder

import android.util.SparseArray

import at.huber.youtubeExtractor.VideoMeta
import at.huber.youtubeExtractor.YouTubeExtractor
import at.huber.youtubeExtractor.YtFile

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import lib.imedia.IMedia

internal class MediaExtractSubscriber(private val url: String) : ObservableOnSubscribe<IMedia> {
    override fun subscribe(subscriber: ObservableEmitter<IMedia>) {
        // The emitter is driven from the extractor's callback, so items arrive asynchronously
        // after subscribe returns.
        object : YouTubeExtractor(Bootstrap.context) {
            public override fun onExtractionComplete(ytFiles: SparseArray<YtFile>?, vMeta: VideoMeta) {

                // A null result completes with no media emitted.
                if(ytFiles == null) {
                    subscriber.onComplete()
                    return
                }

                // itag 22 and 18 are the mp4 streams
                if(ytFiles!!.get(22) != null)
                    // Emits itag 22 before 18, so a subscriber can get two, one or no items before
                    // completion.
                    subscriber.onNext(YTEUtil.createMedia(url, ytFiles!!.get(22)))

                if(ytFiles!!.get(18) != null)
                    subscriber.onNext(YTEUtil.createMedia(url, ytFiles!!.get(18)))

                subscriber.onComplete()
            }
        }.extract(url, false, false)
    }
}
