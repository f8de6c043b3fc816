/*
 * A React Native view group that shows a PdfRenderer's pages in a list, with any React children
 * drawn above it. The manager's props feed setPaginated, setScrollEnabled, changePageMode and
 * setPage, which move the list and report back to JS through sendEvent. currentPageIndex counts
 * list positions in the current page mode, so switching between "single" and "double" remaps it.
 * The renderer and its file descriptor are owned here and closed after detach.
 */
package pt.publico.android

import android.annotation.SuppressLint
import android.graphics.pdf.PdfRenderer
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.react.views.view.ReactViewGroup
import kotlin.math.ceil
import kotlin.math.max

@SuppressLint("ViewConstructor")
class RNPdf(context: ThemedReactContext) : ReactViewGroup(context) {

    /**
     * Created here rather than by React, so onMeasure and onLayout must size and place it by hand.
     */
    internal val recyclerView = ZoomRecyclerView(context)

    var pdfRenderer: PdfRenderer? = null
    var adapter: RNPdfPagesAdapter? = null
    var initiated = false
    var snapHelper: PagerSnapHelper? = PagerSnapHelper()
    /**
     * Set by setPage while its smooth scroll runs, and cleared 400 ms after that scroll starts.
     */
    var suppressPageEvents = false


    var parcelFileDescriptor: ParcelFileDescriptor? = null
    var pageMode: String = "single"
    private var paginated: Boolean = true
    /**
     * Number of PDF pages, not of list positions; getPageCount converts it for a page mode.
     */
    var pageCount: Int = 0
    var currentPageIndex: Int = 0

    init {
        setupViews()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val desiredHeight = MeasureSpec.getSize(heightMeasureSpec)

        recyclerView.measure(
            MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        recyclerView.layout(0, 0, r - l, b - t)
    }

    /**
     * Does nothing if the context is not a ReactContext; otherwise the event goes to JS keyed by
     * this view's id.
     */
    fun sendEvent(eventName: String, event: WritableMap) {
        (context as? ReactContext)?.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(id, eventName, event)
    }

    fun sendDownloadProgress(progress: Float) {
        val rnEvent = Arguments.createMap().apply {
            putDouble("progress", progress.toDouble())
        }
        sendEvent("onDownloadProgress", rnEvent)
    }

    fun sendErrorEvent(message: String) {
        val rnEvent = Arguments.createMap().apply {
            putString("message", message)
        }
        sendEvent("onError", rnEvent)
    }

    fun sendPageChangeEvent(page: Int) {
        val rnEvent = Arguments.createMap().apply {
            putInt("page", page)
            putInt("pageCount", pageCount)
        }
        sendEvent("onPageChange", rnEvent)
    }

    fun sendPageSinglePressEvent(page: Int) {
        val rnEvent = Arguments.createMap().apply {
            putInt("page", page)
        }
        sendEvent("onPageSinglePress", rnEvent)
    }

    /**
     * Pagination is a PagerSnapHelper attached to the list. Turning it off detaches and drops the
     * helper; turning it on attaches a new helper only when none is held.
     */
    fun setPaginated(paginated: Boolean) {
        if (this.paginated == paginated) return
        this.paginated = paginated
        if (paginated) {
            if (this.snapHelper == null) {
                this.snapHelper = PagerSnapHelper()
                    .also { it.attachToRecyclerView(recyclerView) }
            }
        } else {
            this.snapHelper?.attachToRecyclerView(null)
            this.snapHelper = null
        }
    }

    fun setScrollEnabled(enabled: Boolean) {
        recyclerView.isScrollEnabled = enabled
    }

    /**
     * Reports pageIndex to JS first. It then returns without scrolling if the list has no
     * LinearLayoutManager or the index lies outside 0 until the adapter's item count.
     */
    fun setPage(pageIndex: Int) {
        sendPageChangeEvent(pageIndex)
        val adapterPagesNumber = adapter?.itemCount ?: 0
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (pageIndex < 0 || pageIndex >= adapterPagesNumber) {
            return
        }
        currentPageIndex = pageIndex

        suppressPageEvents = true
        recyclerView.post {
            val smoothScroller = object : LinearSmoothScroller(context) {
                // Aligns the target page's start edge with the list's start, rather than with the
                // nearest edge.
                override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
            }
            smoothScroller.targetPosition = pageIndex
            layoutManager.startSmoothScroll(smoothScroller)

            // re-enable page events shortly after the scroll starts
            recyclerView.postDelayed({
                suppressPageEvents = false
            }, 400)
        }
    }

    fun getPageCount(pdfPageMode: String): Int {
        return if (pdfPageMode == "double") {
            // The first page alone, then the rest in pairs, for example 7 pages gives 4.
            pageCount / 2 + 1
        } else {
            pageCount
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recyclerView.apply {
            // Posted to the main looper, as the detached view runs no posts of its own, so teardown
            // runs after work already queued; the renderer is closed before its descriptor.
            Handler(Looper.getMainLooper()).post {
                removeCallbacks(null)
                layoutManager = null
                adapter = null
                snapHelper?.attachToRecyclerView(null)
                this@RNPdf.adapter = null
                pdfRenderer?.close()
                pdfRenderer = null
                parcelFileDescriptor?.close()
                parcelFileDescriptor = null
            }
        }
    }

    /**
     * The requested index is ignored. The list always goes to position 0, and any other child is
     * appended and brought to the front so it draws over the pages.
     */
    override fun addView(child: View, index: Int) {
        if (child == recyclerView) {
            super.addView(child, 0)
        } else {
            super.addView(child, childCount)
            bringChildToFront(child)
        }
    }

    fun changePageMode(pdfPageMode: String) {
        if (pageMode == pdfPageMode) return
        pageMode = pdfPageMode
        adapter?.updatePageMode(pdfPageMode)
        val previousPageIndex = currentPageIndex
        // For example, single index 3 becomes ceil(3 / 2.0) = 2 in double mode, and double index 2
        // becomes 2 * 2 - 1 = 3 in single mode; double index 0 gives -1, which max clamps to 0.
        currentPageIndex = max(0, if (pdfPageMode == "double") ceil(currentPageIndex / 2.0).toInt() else ((2 * currentPageIndex) - 1))
        recyclerView.post {
            if (currentPageIndex != previousPageIndex) {
                recyclerView.scrollToPosition(currentPageIndex)
                sendPageChangeEvent(currentPageIndex)
            }
            // Scrolling one pixel and back leaves the position unchanged while making the list run
            // a scroll pass.
            recyclerView.scrollBy(1, 0)
            recyclerView.scrollBy(-1, 0)
        }
    }
}
