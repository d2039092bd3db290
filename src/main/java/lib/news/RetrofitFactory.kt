package lib.news

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Each call builds a new Retrofit instance against the base URL held at that moment.
 */
object RetrofitFactory {
    /**
     * Function to create retrofit service interface object.
     * @return New object of [RetrofitService].
     */
    fun createRetrofitService(): RetrofitService {
        // Create retrofit object builder
        val retrofit = Retrofit.Builder()
                // Set base url for API calls
                .baseUrl(lib.news.Bootstrap.serverBaseUrl)
                // Set JSON converter factory to parse results using MOSHI
                .addConverterFactory(MoshiConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()

        // Create service for API
        return retrofit.create(RetrofitService::class.java)
    }
}
