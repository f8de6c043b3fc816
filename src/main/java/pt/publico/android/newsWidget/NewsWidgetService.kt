/*
 * Answers each widget request with a new NewsWidgetListProvider built from the application context
 * and that request's intent.
 */
package pt.publico.android.newsWidget

import android.content.Intent
import android.widget.RemoteViewsService

class NewsWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        NewsWidgetListProvider(applicationContext, intent)
}
