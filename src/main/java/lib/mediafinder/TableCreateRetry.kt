/*
 * Continuation run once the delayed task scheduled by Extractor.createTableIfNotExists has
 * finished; it calls that method again, ignores the finished task and returns null.
 */
package lib.mediafinder

import android.content.Context

import bolts.Continuation
import bolts.Task

internal class TableCreateRetry(private val context: Context) : Continuation<Void, Void?> {
    override fun then(task: Task<Void>): Void? {
        return createTableAfterDelay(task)
    }

    private fun createTableAfterDelay(task: Task<Void>): Void? {
        Extractor.createTableIfNotExists(context)
        return null
    }
}
