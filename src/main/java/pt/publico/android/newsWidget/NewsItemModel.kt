/*
 * Holds one news entry as Gson decodes it from the API's JSON.
 */
package pt.publico.android.newsWidget

import com.google.gson.annotations.SerializedName

data class NewsItemModel(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String,
    @SerializedName("date") val date: String,
    @SerializedName("url") val url: String
)
