/*
 * Builds the intents the widget sends and formats item titles. The update broadcast targets
 * NewsWidget with the widget ids present when it is created. The same PendingIntent serves both
 * the refresh button and the repeating alarm.
 */
package pt.publico.android.newsWidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html

object NewsWidgetUtils {

    private fun widgetUpdateIntent(context: Context, loadFromWeb: Boolean): Intent {
        val widgetComponent = ComponentName(context, NewsWidget::class.java)
        // Ids are read now; FLAG_UPDATE_CURRENT replaces the stored ids each time this
        // PendingIntent is requested.
        val widgetIds: IntArray =
            AppWidgetManager.getInstance(context).getAppWidgetIds(widgetComponent)
        return Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, NewsWidget::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
        }
    }

    fun requestWidgetUpdatePendingIntent(context: Context, loadFromWeb: Boolean): PendingIntent {
        return PendingIntent.getBroadcast(
            /* context = */ context,
            /* requestCode = */ 0,
            /* intent = */ widgetUpdateIntent(context, loadFromWeb),
            /* flags = */ PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun openURLFillInIntent(context: Context, url: String): Intent =
        Intent(
            /* action = */ Intent.ACTION_VIEW,
            /* uri = */ Uri.parse("publico://${url}")
        )
}

fun parseHtml(string: String): CharSequence {
    val formatted = Html.fromHtml(
        string,
        Html.FROM_HTML_MODE_COMPACT,
        null,
        null
    )
    return formatted.removeHtmlBottomPadding()
}

/**
 * Trims only trailing newlines, so "Title\n\n" becomes "Title".
 */
fun CharSequence.removeHtmlBottomPadding() = this.trimEnd('\n')
