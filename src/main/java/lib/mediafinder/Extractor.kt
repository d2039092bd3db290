/*
 * Decides whether a page URL is worth a media extraction, hands the accepted ones to YTEUtil, and
 * caches the results per URL in memory. It also stores page hosts in a SugarORM table, which save
 * writes from a background task and maintain trims at random. The companion object creates that
 * table itself and retries once after a delay if the first attempt fails.
 */
package lib.mediafinder

import android.content.Context
import android.util.Log

import bolts.Task

import com.orm.SugarDb
import com.orm.SugarRecord
import com.orm.dsl.Ignore
import com.orm.dsl.Table
import com.orm.dsl.Unique
import com.orm.query.Select

import io.reactivex.Observable

import java.net.URL
import java.util.HashMap
import java.util.Random

import lib.imedia.IMedia
import lib.utils.UriUtil

import rx.subjects.PublishSubject

@Table
internal open class Extractor : SugarRecord() {
    /**
     * The column is declared unique, so saving a host that is already stored makes a second row
     * fail rather than duplicate it.
     */
    @Unique lateinit var host: String

    @Ignore var OnExtracting = PublishSubject.create<String>()
    @Ignore var OnExtractSuccess: PublishSubject<IMedia> = PublishSubject.create()
    @Ignore var OnExtractFailed = PublishSubject.create<String>()
    @Ignore internal val MAX_COUNT = 10
    /**
     * A key mapped to null means the URL was already requested but has no media stored yet.
     */
    @Ignore var mediaMap: HashMap<String, IMedia?> = HashMap()

    fun requestExtraction(url_: String?) : Observable<IMedia> {
        val url = url_ ?: return Observable.empty()

        if(url == "about:blank")
            return Observable.empty()

        if(!shouldRequest(url))
            return Observable.empty()

        // A repeated URL is never extracted again: it gets its stored media, or nothing while the
        // entry is still null.
        if(mediaMap.containsKey(url)) {
            Log.i(TAG, "exists:" + url + " media: " + (mediaMap[url]?.id() ?: null));

            val media = mediaMap[url] ?: return Observable.empty()
            return Observable.just(media)
        }

        // mark the url as requested before the extraction runs
        mediaMap.put(url, null)
        // The marker is set on this call, but extraction runs only on subscription; each emitted
        // media overwrites the entry, so the last one emitted is the one kept.
        return YTEUtil.getMedias(url).doOnNext { mediaMap.put(url, it) }
    }

    /**
     * Runs the cheapest exclusion checks first; any one of them can reject the URL, and a URL
     * whose host cannot be parsed still passes.
     */
    fun shouldRequest(url: String): Boolean {
        if(ContentTypeRequester.isExtensionExcluded(url)) {
            Log.i(TAG, "excluded:" + url)
            return false
        }

        if(ContentTypeRequester.isHostExcluded(url)) {
            Log.i(TAG, "excluded:" + url)
            return false
        }

        if(!RequestResults.shouldRequest(url)) {
            Log.i(TAG, "excluded:" + url)
            return false
        }

        val host = UriUtil.parseHost(url)

        if(host == null || !host.contains("googlevideo.com"))
            return true

        Log.i(TAG, "excluded:" + url)
        return false
    }

    internal fun save(url: String) {
        // The insert and the trim run off the calling thread, and their outcome is not reported
        // back.
        Task.callInBackground {
            val extractor = Extractor()
            extractor.host = parseHost(url)
            extractor.save()
            maintain()
        }
    }

    // now and then trims the stored hosts down to about half of MAX_COUNT
    internal fun maintain() {
        // nextInt can be negative, so the remainder ranges over -9 to 9; the trim goes ahead only
        // on 0, about one call in ten.
        if(Random().nextInt() % 10 != 0)
            return

        val count = Select.from(Extractor::class.java!!).count()

        Log.i("Extractor:maintain", "count=" + count)

        if(count >= MAX_COUNT) {
            val extractors = Select.from(Extractor::class.java!!).list()

            // With 12 stored rows the loop deletes indices 11 down to 6, leaving the first 6 rows
            // (MAX_COUNT / 2 + 1); with fewer than 10 rows nothing is deleted.
            for(i in extractors.size - 1 downTo (MAX_COUNT / 2) + 1)
                extractors[i].delete()
        }
    }

    companion object {
        internal val TAG = Extractor::class.java.simpleName

        /**
         * Stays 0 on success; the first failure sets it to 1, which schedules the single retry.
         */
        internal var createTableFailed = 0

        fun createTableIfNotExists(context: Context) {
            try {
                val db = SugarDb(context).db
                db.execSQL("CREATE TABLE IF NOT EXISTS EXTRACTOR( ID INTEGER PRIMARY KEY AUTOINCREMENT, HOST TEXT UNIQUE);")
                Log.i(TAG, "createTableIfNotExists")
            } catch(e: Exception) {
                Log.e(TAG, "createTableIfNotExists: " + e.message)
                createTableFailed++
                e.printStackTrace()
            }

            // retry once after a delay when the first attempt failed
            if(createTableFailed == 1) {
                // Bumping to 2 before scheduling means a failed retry raises the count to 3 and
                // never schedules another attempt.
                createTableFailed++
                Task.delay(5000).continueWith(TableCreateRetry(context))
            }
        }

        /**
         * Compares only the host, so two pages on the same host count as the same stored entry.
         */
        fun exists(url: String): Boolean {
            val host = parseHost(url)
            val existing = Select.from(Extractor::class.java).where("HOST = ? ", arrayOf(host)).first()
            return existing != null
        }

        /**
         * Falls back to the whole string when it is not a valid URL, so save and exists store and
         * look up such input unchanged.
         */
        internal fun parseHost(url: String): String {
            try {
                return URL(url).host;
            } catch(e: Exception) {
                return url
            }
        }
    }
}
