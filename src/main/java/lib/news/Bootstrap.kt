/*
 * Holds process-wide values that initialize must set before any of them is read, because unset
 * lateinit fields throw.
 */
package lib.news

import android.content.Context
import com.chibatching.kotpref.Kotpref

object Bootstrap {
    lateinit var context: Context
    lateinit var pendingIntentActivity: Class<*>
    lateinit var serverBaseUrl: String

    fun initialize(cntx: Context, serverUrl: String, pendingIntentActivity: Class<*>) {
        context = cntx
        Kotpref.init(context) // Initialize Kotpref for shared preferences handling
        serverBaseUrl = serverUrl
        Bootstrap.pendingIntentActivity = pendingIntentActivity

        // Runs last, after every field and Kotpref are set.
        NewsUtil.startWorker()
    }
}
