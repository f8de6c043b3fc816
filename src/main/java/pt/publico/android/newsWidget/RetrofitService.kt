/*
 * Holds the Retrofit instance for the news API, which uses Gson to decode JSON and an OkHttp
 * client with timeouts and body logging.
 */
package pt.publico.android.newsWidget

import okhttp3.OkHttpClient
import pt.publico.android.BuildConfig
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitService {
    private val newsRetrofit = Retrofit.Builder()
        .baseUrl(BuildConfig.NEWS_WIDGET_API_BASE_URL)
        .client(okHttp)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Each read creates a new service proxy over the shared Retrofit instance.
     */
    val newsApiService: NewsWidgetApiService
        get() = newsRetrofit.create(NewsWidgetApiService::class.java)

    /**
     * Every read builds a fresh client; newsRetrofit reads it once, when it is initialised.
     */
    val okHttp: OkHttpClient
        get() {
            val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
            return OkHttpClient
                .Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .build()
        }
}
