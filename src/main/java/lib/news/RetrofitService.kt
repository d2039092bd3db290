/*
 * Declares a form-encoded POST to /check with categories and frequency fields, returning a
 * deferred list of News.
 */
package lib.news

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RetrofitService {
    @FormUrlEncoded
    @POST("/check")
    fun check(@Field("categories") cat: String, @Field("frequency") frequency: Long): Deferred<Response<List<News>>>
}
