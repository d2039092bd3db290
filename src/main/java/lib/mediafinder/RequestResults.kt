/*
 * Counts successful and failed requests per host and first path segment, and uses those counts to
 * decide whether a URL should be requested again. It keeps shared, unsynchronized state in a
 * singleton.
 */
package lib.mediafinder

import android.util.Log

import java.util.Calendar

import lib.utils.UriUtil

object RequestResults {
    var successes = HashMap<String, Int>()
    var failures = HashMap<String, Int>()
    var threshold = 0.5
    var minFails = 2
    var clearInterval = 5 * 60 * 1000
    /**
     * Starts at the moment the object is first initialized, so the first timed reset comes at
     * least clearInterval (300000 ms) after that.
     */
    private var lastClearTime: Long = Calendar.getInstance().timeInMillis

    fun add(url: String, success: Boolean) {
        // Counts go by host plus first directory, so different paths under one host can have
        // separate records.
        val host = UriUtil.parseHostWithDirFirst(url)

        if(success) {
            if(!successes.containsKey(host))
                successes[host] = 1
            else
                successes[host] = successes[host]!! + 1
        } else {
            if(!failures.containsKey(host))
                failures[host] = 1
            else
                failures[host] = failures[host]!! + 1
        }
    }

    fun resetIfTimeout() {
        val time = Calendar.getInstance().timeInMillis

        // Only failures are cleared, so a key that once succeeded stays allowed.
        if(lastClearTime < time - clearInterval) {
            failures.clear()
            lastClearTime = time
        }
    }

    fun shouldRequest(url: String): Boolean {
        if(url.startsWith("https://www.facebook.com"))
            return false

        if(url.startsWith("https://csi.gstatic.com"))
            return false

        if(url.startsWith("https://www.buzzvideos.com/ajax/"))
            return false

        if(url == "https://www.buzzvideos.com/")
            return false

        val hostWithDir = UriUtil.parseHostWithDirFirst(url)

        // Any recorded success overrides failures; otherwise, with minFails 2, one failure still
        // allows a request and the second blocks it.
        if((successes[hostWithDir] ?: 0) > 0)
            return true

        val should = (failures[hostWithDir] ?: 0) < minFails
        Log.i("RequestResults", "" + should + ": " + url)
        return should
    }

    fun hadSuccess(url: String): Boolean {
        val hostWithDir = UriUtil.parseHostWithDirFirst(url)

        // This key counts as successful even when nothing has been recorded for it.
        if(hostWithDir == "https://m.youtube.com/watch")
            return true

        return (successes[hostWithDir] ?: 0) > 0
    }

    fun clear() {
        failures.clear()
    }
}
