/*
 * Declares the Retrofit call that fetches the latest news as NewsItemModel entries.
 */
package pt.publico.android.newsWidget

import retrofit2.Call
import retrofit2.http.GET

interface NewsWidgetApiService {

    @GET("content/latest")
    fun getNews(): Call<List<NewsItemModel>>
}
