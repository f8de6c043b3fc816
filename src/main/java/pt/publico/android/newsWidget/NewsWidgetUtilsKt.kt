@file:JvmName("NewsWidgetUtilsKt")

package pt.publico.android.newsWidget

import android.text.Html

/**
 * Renders HTML titles in compact mode and drops the trailing newlines Html adds.
 */
fun parseHtml(string: String): CharSequence {
    val formatted = Html.fromHtml(
        string,
        Html.FROM_HTML_MODE_COMPACT,
        null,
        null
    )
    return formatted.removeHtmlBottomPadding()
}

fun CharSequence.removeHtmlBottomPadding() = this.trimEnd('\n')
