/*
 * Fetches JSON about the network's public address from a fixed URL on a background Task, sharing
 * one HTTP client.
 */
package lib.utils

import bolts.Task
import java.util.concurrent.Callable
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object IPUtil {
    var baseUrl: String = "http://ip-api.com/json"
        private set

    val okHttpClient: OkHttpClient = OkHttpClient()

    fun get(): Task<JSONObject> {
        return Task.callInBackground(IpInfoFetcher)
    }

    internal object IpInfoFetcher : Callable<JSONObject> {

        override fun call(): JSONObject {
            return fetchInfo()
        }

        fun fetchInfo(): JSONObject {
            try {
                // execute() blocks, which is acceptable because this runs inside
                // Task.callInBackground.
                val response = okHttpClient.newCall(Request.Builder().url(baseUrl).build()).execute()
                return JSONObject(response.body?.string())
            } catch (e: Exception) {
                return JSONObject()
            }

        }
    }
}
