/*
 * Fetches news for a set of categories and returns it as a Deferred list. A Retrofit call is
 * awaited on the IO dispatcher, and its result resumes the suspended coroutine once.
 */
package lib.news

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object NewsApi {

    fun check(categories: Array<String>): Deferred<List<News>> = GlobalScope.async {
        return@async suspendCoroutine<List<News>> { continuation ->
            val apiService = RetrofitFactory.createRetrofitService()

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Categories are sent as one comma-joined string, e.g. ["a","b"] becomes
                    // "a,b".
                    val call = apiService.check(categories.joinToString(separator = ","), NewsUtil.periodInMinutes)
                    val response = call.await()
                    if (response.isSuccessful) {
                        continuation.resume(response.body()!!)
                    } else {
                        continuation.resume(emptyList())
                    }
                } catch (e: Exception) {
                    // A null body also lands here, so failures and empty results both give an
                    // empty list.
                    continuation.resume(emptyList())
                }
            }
        }
    }

}
