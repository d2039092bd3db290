/*
 * Keeps the context and extractors lateinit until initialize sets them, so reading either before
 * that call throws.
 */
package lib.mediafinder

import android.content.Context

object Bootstrap {
    lateinit var extractors: Array<String>
    lateinit var context: Context

    fun initialize(context: Context, extractors: Array<String>) {
        this.context = context
        this.extractors = extractors
    }
}
