/*
 * Runs the news widget under Robolectric: it places a widget and serves twelve articles from a
 * local NewsServer. The server's address reaches the widget through a system property set before
 * any fetch. The test then checks the list factory's rows, the first row's click intent, and the
 * half-hourly alarm that enabling and disabling the widget adds and removes.
 */
package pt.publico.android.newsWidget

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.getField
import pt.publico.android.R
import stubs.NewsServer

@RunWith(RobolectricTestRunner::class)
class NewsWidgetTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun widgetListsTheLatestNewsAndSchedulesUpdates() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val widgetId = widgets.createWidget(NewsWidget::class.java, R.layout.news_widget)
        val widget = widgets.getViewFor(widgetId)
        val list = widget.findViewById<ListView>(R.id.list_view)!!
        assertEquals(widget.findViewById(R.id.empty_view), list.emptyView)
        assertEquals("Refresh", widget.findViewById<Button>(R.id.refresh_button)!!.text)

        // Each article's day is 10 plus its id, so ids 1 to 12 get days 11 to 22, all two digits;
        // the server's string sort by date therefore matches time order and puts id 12 first.
        val articles = File(app.cacheDir, "articles.json").apply {
            writeText((1..12).joinToString(",", "[", "]") {
                """{"id": $it, "title": "<b>News</b> &amp; $it", "date": "2026-12-${10 + it}T08:00:00Z", "url": "news/$it"}"""
            })
        }
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = NewsServer.start(articles.toPath(), 0)
        System.setProperty("NEWS_WIDGET_API_BASE_URL", "http://127.0.0.1:${server.address.port}/api/")
        val service = Robolectric.setupService(NewsWidgetService::class.java)
        val factory = service.onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        factory.onCreate()
        factory.onDataSetChanged()
        // With the server stopped, the second refresh cannot reach the API, yet the count must
        // stay at 10 from the first fetch, which gave 10 of the 12 articles.
        server.stop(0)
        factory.onDataSetChanged()
        assertEquals(10, factory.count)
        val row = factory.getViewAt(0)
        val title = row.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.item_title)!!
        // The newest article's title must show with its tags stripped and its entity decoded.
        assertEquals("News & 12", title.text.toString())
        val click = getField<List<Any>>(row, "mActions").single { it.javaClass.simpleName == "SetOnClickResponse" }
        val fillIn = getField<Intent>(getField<Any>(click, "mResponse"), "mFillIntent")
        assertEquals(Intent.ACTION_VIEW, fillIn.action)
        assertEquals("publico://news/12", fillIn.dataString)

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        NewsWidget().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarms.scheduledAlarms.single().interval)
        NewsWidget().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
