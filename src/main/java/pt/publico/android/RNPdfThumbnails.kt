/*
 * Shows a PDF's pages as a horizontal strip of thumbnails sized from dp constants and the screen
 * density. The loading functions set pdfRenderer and call updateScreen, which hands the renderer
 * and page mode to the adapter before attaching it. cleanupRenderer detaches the adapter before
 * closing the renderer. Pressing a thumbnail sends onThumbnailPress with the first page it shows.
 */
package pt.publico.android

import android.annotation.SuppressLint
import android.graphics.pdf.PdfRenderer
import android.os.FileObserver
import android.os.ParcelFileDescriptor
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Top-level mutable values shared by every thumbnail view in the process.
 */
var SIDE_INSET_VERTICAL = 10

/**
 * Both insets are in dp and become each thumbnail's margins: horizontal on the left and right,
 * vertical on the top and bottom.
 */
var SIDE_INSET_HORIZONTAL = 10

/**
 * How many page widths a two-page spread's thumbnail takes.
 */
var THUMBNAIL_WIDTH_MULTIPLIER = 2

/**
 * A single page's thumbnail width in dp, 320 pixels at density 2. All four values are read when a
 * thumbnail is bound, so a change shows only on thumbnails bound afterwards.
 */
var THUMBNAIL_WIDTH = 160

/**
 * A horizontal strip with a thumbnail per page, or per spread in "double" page mode. Only built in
 * code by RNPdfThumbnailsManager with a ThemedReactContext, never inflated from XML.
 */
@SuppressLint("ViewConstructor")
class RNPdfThumbnails(context: ThemedReactContext) : FrameLayout(context) {

    /**
     * The requested path, kept even while the file does not exist yet.
     */
    var pdfFilePath: String? = null
    var parcelFileDescriptor: ParcelFileDescriptor? = null
    var pdfRenderer: PdfRenderer? = null
    var fileObserver: FileObserver? = null
    private var pageMode: String = "single"

    /**
     * One adapter is reused for every PDF. It is attached only once a renderer exists, since its
     * lateinit renderer would throw if the list asked for a count first.
     */
    private val thumbnailsAdapter = ThumbnailsAdapter()
    val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * The list is updated on the main thread, whichever thread calls this.
     */
    fun updateScreen() {
        UiThreadUtil.runOnUiThread {
            // Without a renderer only the stored mode changes, and it is passed on at the next
            // load.
            val renderer = pdfRenderer ?: return@runOnUiThread
            thumbnailsAdapter.onPdfRendererChanged(renderer, pageMode)
            recyclerView.adapter = thumbnailsAdapter
        }
    }

    fun changePageMode(pageMode: String) {
        if (this.pageMode == pageMode) return
        this.pageMode = pageMode
        updateScreen()
    }

    fun cleanupRenderer() {
        stopFileObserver()
        // Detached before the renderer closes, so the list never binds against a closed renderer.
        recyclerView.adapter = null
        pdfRenderer?.close()
        pdfRenderer = null
        parcelFileDescriptor?.close()
        parcelFileDescriptor = null
    }

    /**
     * The event is addressed to this view's id; with a context that is not a ReactContext, nothing
     * is sent.
     */
    fun sendEvent(eventName: String, event: WritableMap) {
        (context as? ReactContext)?.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(id, eventName, event)
    }

    fun sendErrorEvent(message: String) {
        sendEvent("onError", Arguments.createMap().apply { putString("message", message) })
    }

    private inner class ThumbnailsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PdfChangeListener {
        private lateinit var renderer: PdfRenderer
        private var pageMode = "single"

        @SuppressLint("NotifyDataSetChanged")
        override fun onPdfRendererChanged(newRenderer: PdfRenderer, newPageMode: String) {
            renderer = newRenderer
            pageMode = newPageMode
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = spreadCount(renderer.pageCount, pageMode)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(ImageView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val pages = spreadPages(position, renderer.pageCount, pageMode)
            val density = resources.displayMetrics.density
            val pageWidth = THUMBNAIL_WIDTH * density
            // For a 200 x 300 point page at density 1, the thumbnail is 160 pixels wide and 160 x
            // 300 / 200 = 240 high. A spread takes its height from its first page and is 320 wide.
            val pageHeight = synchronized(renderer) {
                renderer.openPage(pages[0]).use { pageWidth * it.height / it.width }
            }
            val width = (pageWidth * if (pages.size > 1) THUMBNAIL_WIDTH_MULTIPLIER else 1).toInt()
            (holder.itemView as ImageView).apply {
                layoutParams = RecyclerView.LayoutParams(width, pageHeight.toInt()).apply {
                    val horizontal = (SIDE_INSET_HORIZONTAL * density).toInt()
                    val vertical = (SIDE_INSET_VERTICAL * density).toInt()
                    setMargins(horizontal, vertical, horizontal, vertical)
                }
                setImageBitmap(renderPages(renderer, pages, width, pageHeight.toInt()))
                setOnClickListener {
                    // The press reports the item's first page, 3 for the spread [3, 4].
                    sendEvent("onThumbnailPress", Arguments.createMap().apply { putInt("page", pages[0]) })
                }
            }
        }
    }
}
