/*
 * Stores recently visited pages as Sugar ORM rows keyed by a unique _id, with orderNumber set to
 * the save time so that queries sort newest first. Every save may trigger maintain, which trims
 * the table once it holds MAX_COUNT rows or more.
 */
package com.rendatro.db

import android.webkit.WebView
import bolts.Continuation
import bolts.Task
import com.rendatro.core.ThumbnailCache
import com.orm.SugarRecord
import com.orm.dsl.Ignore
import com.orm.dsl.Table
import com.orm.dsl.Unique
import com.orm.query.Select
import java.util.Calendar
import java.util.Random

@Table
class Recent : SugarRecord() {

    @Unique
    lateinit var _id: String

    var orderNumber: Long = 0

    var thumbnail: String? = null

    lateinit var title: String

    companion object {

        @Ignore
        internal var MAX_COUNT = 50
            private set

        fun getAll(): Task<List<Recent>?> {
            return Task.callInBackground {
                Select.from(Recent::class.java).orderBy("ORDER_NUMBER DESC").list()
            }
        }

        fun save(_id: String, title: String, thumbnail: String?) {
            val hist = Recent()
            hist._id = _id
            hist.title = title
            hist.thumbnail = thumbnail
            hist.orderNumber = Calendar.getInstance().timeInMillis
            hist.save()

            maintain()
        }

        fun save(webView: WebView) {
            // The thumbnail is built first, and the row is saved on the UI thread with the page's
            // url and title once it completes.
            ThumbnailCache.createThumbnail(webView).continueWith(Continuation<String, Any> {
                save(webView.url, webView.title, it.result)
            }, Task.UI_THREAD_EXECUTOR)
        }

        fun count(): Long {
            return Select.from(Recent::class.java).count()
        }

        fun delete(_id: String) {
            SugarRecord.deleteAll(Recent::class.java, "_ID = ?", _id)
        }

        fun deleteAll() {
            SugarRecord.deleteAll(Recent::class.java)
        }

        fun maintain() {
            // Only about one call in twenty goes on to count rows, so the table can briefly grow
            // past MAX_COUNT.
            if (Random().nextInt() % 20 != 0)
                return

            val count = Select.from(Recent::class.java).count()
            if (count >= MAX_COUNT) {
                // This list is ordered newest first by orderNumber, so the rows cut are the
                // oldest.
                val recents = Select.from(Recent::class.java).orderBy("ORDER_NUMBER DESC").list()

                var i = recents.size - 1
                // With MAX_COUNT at 50, threshHold is 26: fifty rows sorted newest first lose
                // indices 49 down to 26, which leaves the 26 newest.
                val threshHold = MAX_COUNT / 2 + 1
                while (i >= threshHold) {
                    recents[i].delete()
                    i -= 1
                }
            }
        }
    }
}
