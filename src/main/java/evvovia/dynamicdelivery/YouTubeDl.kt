/*
 * Forwards to one Extractor held for the whole process: initialize creates the table Extractor
 * uses when it is absent, requestExtraction hands a url to that Extractor, and mediaMap returns
 * that same Extractor's map.
 */
package evvovia.dynamicdelivery

import android.content.Context

import io.reactivex.Observable

import lib.imedia.IMedia
import lib.mediafinder.Extractor

/**
 * YouTube stream extraction for the browser, done by lib.mediafinder's Extractor.
 */
object YouTubeDl {
    private val extractor = Extractor()

    /**
     * The urls requested since the last clear, with their media once extracted.
     */
    val mediaMap: HashMap<String, IMedia?>
        get() = extractor.mediaMap

    fun initialize(context: Context) {
        Extractor.createTableIfNotExists(context)
    }

    fun requestExtraction(url: String): Observable<IMedia> {
        return extractor.requestExtraction(url)
    }
}
