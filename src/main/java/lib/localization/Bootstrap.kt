/*
 * Holds the app context and the supported language codes. initialize must run before either is
 * read, or lateinit throws.
 */
package lib.localization

import android.content.Context

object Bootstrap {
    lateinit var context: Context

    lateinit var languages: List<String>

    fun initialize(context: Context, languages: List<String>) {
        this.context = context
        this.languages = languages
    }
}
