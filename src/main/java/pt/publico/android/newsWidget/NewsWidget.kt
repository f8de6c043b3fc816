/*
 * Drives a home-screen widget that lists news and refreshes them. onUpdate builds one RemoteViews
 * per widget id. Each one binds the list to NewsWidgetService, the refresh button to the shared
 * update broadcast from NewsWidgetUtils, and list clicks to a template that item fill-in intents
 * complete. onEnabled starts a repeating alarm that fires that same broadcast, and onDisabled and
 * onDeleted cancel it. An ACTION_REFRESH broadcast marks the list data changed for every widget
 * instance, so the list factory reloads.
 */
package pt.publico.android.newsWidget

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import pt.publico.android.R
import java.util.Calendar

class NewsWidget : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)

        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        val widgetComponent = ComponentName(context.packageName, javaClass.name)
        val widgetIds: IntArray = appWidgetManager.getAppWidgetIds(widgetComponent)

        // Other actions, including the update broadcast sent by the refresh button, are handled by
        // super.onReceive, which dispatches them to onUpdate.
        if (ACTION_REFRESH == intent?.action) {
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.list_view)
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {

        Log.d("onUpdate", "widget updated")
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        if (context == null) return
        if (appWidgetManager == null) return
        if (appWidgetIds == null) return

        for (appWidgetId in appWidgetIds) {
            val widgetView = updateWidgetListView(context, appWidgetId)
            // Makes the list factory for this instance reload its data.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view)
            appWidgetManager.updateAppWidget(appWidgetId, null)
            appWidgetManager.updateAppWidget(appWidgetId, widgetView)
        }
    }

    private fun updateWidgetListView(context: Context, appWidgetId: Int): RemoteViews =
        RemoteViews(context.packageName, R.layout.news_widget).apply {
            val intent = Intent(context, NewsWidgetService::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Putting the intent's own URI into its data makes intents for different widget ids
            // unequal, because intent comparison ignores extras; without this, instances could
            // share one adapter.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

            //RemoteViews Service needed to provide adapter for ListView
            setRemoteAdapter(appWidgetId, R.id.list_view, intent)
            //The empty view is displayed when the collection has no items.
            //It should be in the same layout used to instantiate the RemoteViews object above.

            val clickIntent =
                TaskStackBuilder.create(context)
                    .addNextIntentWithParentStack(Intent().setPackage(context.packageName))
                    .getPendingIntent(0, getFlag())

            setOnClickPendingIntent(
                R.id.refresh_button,
                NewsWidgetUtils.requestWidgetUpdatePendingIntent(context, loadFromWeb = true)
            )
            // Each item's fill-in intent supplies the view action and URL, which are merged into
            // this template when the item is clicked.
            setPendingIntentTemplate(R.id.list_view, clickIntent)
            setEmptyView(R.id.list_view, R.id.empty_view)
        }

    private fun getFlag(): Int {
        return when {
            // From Android 12 the template must be mutable so that item fill-in intents can be
            // merged into it.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_MUTABLE
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    /**
     * Schedules only when at least one instance exists. The first firing is immediate, then
     * roughly every 30 minutes on wall-clock time, without waking the device.
     */
    fun scheduleWidgetUpdate(context: Context) {

        // Enqueue a new recurring task on the AlarmManager queue with a specific interval
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        val widgetComponent = ComponentName(context.packageName, javaClass.name)
        val widgetIds: IntArray = appWidgetManager.getAppWidgetIds(widgetComponent)
        if (widgetIds.isNotEmpty()) {

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            //For updating and sending the new data to the widget
            val updateIntent = NewsWidgetUtils.requestWidgetUpdatePendingIntent(context, true)
            val calendar: Calendar = Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis()
            }
            alarmManager.setInexactRepeating(
                AlarmManager.RTC,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_HALF_HOUR,
                updateIntent
            )
        }
    }

    /**
     * Cancelling works because requestWidgetUpdatePendingIntent returns a PendingIntent matching
     * the scheduled one, with the same request code, action and target.
     */
    fun clearWidgetUpdate(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        //For updating and sending the new data to the widget
        alarmManager.cancel(NewsWidgetUtils.requestWidgetUpdatePendingIntent(context, true))
    }

    /**
     * Runs when the first instance is placed.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        scheduleWidgetUpdate(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        clearWidgetUpdate(context)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    /**
     * Cancels the alarm on each removal, whether or not other instances remain.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        clearWidgetUpdate(context)
    }

    companion object {
        /**
         * Matched in onReceive to trigger a list reload.
         */
        const val ACTION_REFRESH = "pt.publico.android.ACTION_REFRESH"
    }

}
