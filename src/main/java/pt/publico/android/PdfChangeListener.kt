/*
 * A single-method callback that receives a new PdfRenderer together with its page mode.
 */
package pt.publico.android

import android.graphics.pdf.PdfRenderer

fun interface PdfChangeListener {
    fun onPdfRendererChanged(newRenderer: PdfRenderer, newPageMode: String)
}
