package pt.publico.android.newsWidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import java.io.IOException
import pt.publico.android.R

class NewsWidgetListProvider(private var context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    /**
     * If the adapter intent lacks the extra, this is INVALID_APPWIDGET_ID.
     */
    private var appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

    private lateinit var newsItemsList: MutableList<NewsItemModel>
    
    override fun getViewAt(position: Int): RemoteViews {

        //Remote Views for the Items inside the list
        val remoteViews = RemoteViews(context.packageName, R.layout.news_widget_item)
        // position is always below getCount(), which is the size of the current list.
        val newsItem = newsItemsList[position]

        val newsTitle = parseHtml(newsItem.title)
        remoteViews.setTextViewText(R.id.item_title, newsTitle)

        //clicking specific button at a time
        remoteViews.setOnClickFillInIntent(R.id.item_container, NewsWidgetUtils.openURLFillInIntent(context, newsItem.url))
        return remoteViews
    }

    override fun onCreate() {
        newsItemsList = mutableListOf()
    }

    /**
     * Runs off the main thread, so the blocking execute() is allowed. A null body gives an empty
     * list, while a network failure keeps the current one.
     */
    override fun onDataSetChanged() {
        val newsItems: List<NewsItemModel> = try {
            RetrofitService.newsApiService.getNews().execute().body() ?: mutableListOf()
        } catch (e: IOException) {
            return
        }
        newsItemsList.clear()
        // Only the first 10 items are shown.
        newsItemsList = newsItems.take(10).toMutableList()
    }

    override fun onDestroy() {
        newsItemsList.clear()
        newsItemsList = mutableListOf()
    }

    override fun getCount(): Int {
        return newsItemsList.size
    }

    override fun getLoadingView(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.app_loading)
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so an item's id changes when the list shifts.
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        //Treat both loading view and app data view as the same type
        return 1
    }

    override fun hasStableIds(): Boolean {
        //Item Ids are positions, which shift when the news change
        return false
    }
}
