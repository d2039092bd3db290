/*
 * Holds small HTTP helpers that log okhttp header names with their values and pull the start and
 * end numbers out of a Content-Range value.
 */
package lib.httpserver

import android.util.Log
import okhttp3.Headers

object Util {

    /**
     * useful for debugging
     */
    fun printHeaders(tag: String, headers: Headers) {
        for (s in headers.names()) {
            Log.i(tag, "$s: ${headers.get(s)}")
        }
    }

    fun parseContentRange(input: String): Pair<Long?, Long?> {
        val pattern = "(\\d+)-(\\d+)/".toRegex()
        // first() throws when nothing matches; "bytes 0-499/1234" gives (0, 499).
        val matches = pattern.findAll(input).first()

        return Pair(matches.groups[1]?.value?.toLong(), matches.groups[2]?.value?.toLong())
    }
}
