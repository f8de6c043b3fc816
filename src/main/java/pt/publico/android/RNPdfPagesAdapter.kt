/*
 * Shows a PDF's pages, or its two-page spreads, as full-size items of a RecyclerView pager.
 * spreadCount and spreadPages map an item position to page indexes. When an item is bound,
 * renderPages draws those pages into one bitmap the size of the pager. The adapter keeps every
 * holder it creates, so zoom can be reset on all of them at once, and it tells a listener which
 * item was tapped.
 */
package pt.publico.android

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * Items of a PDF in "single" mode are its pages. In "double" mode they are spreads: the first page
 * alone, then pages 2k - 1 and 2k, as RNPdf.changePageMode maps its page index.
 */
fun spreadCount(pageCount: Int, pageMode: String): Int =
    if (pageMode == "double") pageCount / 2 + 1 else pageCount

/**
 * For 5 pages in double mode spreadCount gives 5 / 2 + 1 = 3 items: [0], [1, 2] and [3, 4]. For 4
 * pages it also gives 3, and the filter cuts item 2 from [3, 4] down to [3].
 */
fun spreadPages(position: Int, pageCount: Int, pageMode: String): List<Int> = when {
    // Any mode other than double is treated as single, one page per item.
    pageMode != "double" -> listOf(position)
    position == 0 -> listOf(0)
    else -> listOf(2 * position - 1, 2 * position).filter { it < pageCount }
}

/**
 * Renders the pages side by side on white, each fitted and centred in its share of the width.
 * PdfRenderer allows one open page at a time, so pages are opened and closed in turn.
 */
fun renderPages(renderer: PdfRenderer, pages: List<Int>, width: Int, height: Int): Bitmap {
    // A zero size, such as a pager not yet laid out, would make createBitmap throw, so each side
    // is at least 1.
    val bitmap = Bitmap.createBitmap(max(width, 1), max(height, 1), Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.WHITE)
    val slotWidth = bitmap.width.toFloat() / pages.size
    // The lock is the renderer itself, the same one the thumbnail list locks, so no thread opens a
    // second page while one is open.
    synchronized(renderer) {
        pages.forEachIndexed { slot, pageIndex ->
            renderer.openPage(pageIndex).use { page ->
                val scale = min(slotWidth / page.width, bitmap.height.toFloat() / page.height)
                val matrix = Matrix().apply {
                    setScale(scale, scale)
                    postTranslate(
                        slotWidth * slot + (slotWidth - page.width * scale) / 2,
                        (bitmap.height - page.height * scale) / 2
                    )
                }
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            }
        }
    }
    return bitmap
}

/**
 * The pages of RNPdf's horizontal pager; each item fills the pager and zooms with two fingers.
 */
class RNPdfPagesAdapter(
    private val context: Context,
    private val renderer: PdfRenderer,
    private var pageMode: String
) : RecyclerView.Adapter<RNPdfPagesAdapter.PageHolder>() {

    /**
     * Set by setOnPageTap and called with the tapped item's position, not its page index.
     */
    private var onPageTap: ((Int) -> Unit)? = null
    /**
     * Every holder ever created stays here, recycled or not, so resetZoom reaches those off screen
     * too.
     */
    private val holders = mutableSetOf<PageHolder>()
    /**
     * Set on attach; its size is what each page is rendered at, and 0 before then.
     */
    private var pager: RecyclerView? = null

    inner class PageHolder(val pageView: ImageView) : RecyclerView.ViewHolder(pageView) {
        private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                pageView.pivotX = detector.focusX
                pageView.pivotY = detector.focusY
                // Zoom compounds across events and stays between 1 and 4: at 3, a factor of 1.5
                // gives 4.5, which is kept at 4.
                val scale = (pageView.scaleX * detector.scaleFactor).coerceIn(1f, 4f)
                pageView.scaleX = scale
                pageView.scaleY = scale
                return true
            }
        })
        private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean = true
            // Fires only once the double-tap timeout passes without a second tap, so taps are
            // reported with a delay.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onPageTap?.invoke(bindingAdapterPosition)
                return true
            }
        })

        init {
            @SuppressLint("ClickableViewAccessibility")
            pageView.setOnTouchListener { _, event ->
                scaleDetector.onTouchEvent(event)
                // Both detectors see every event, and returning true claims the whole gesture for
                // the page view.
                tapDetector.onTouchEvent(event)
                true
            }
        }

        fun resetZoom() {
            pageView.scaleX = 1f
            pageView.scaleY = 1f
        }
    }

    fun setOnPageTap(listener: (Int) -> Unit) {
        onPageTap = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updatePageMode(mode: String) {
        pageMode = mode
        // A mode change alters the item count and every item's pages, so the whole list is
        // rebound.
        notifyDataSetChanged()
    }

    fun resetZoom() = holders.forEach { it.resetZoom() }

    override fun getItemCount(): Int = spreadCount(renderer.pageCount, pageMode)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val pageView = ImageView(context).apply {
            layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return PageHolder(pageView).also { holders.add(it) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        pager = recyclerView
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // A recycled holder still carries the zoom of the item it showed before.
        holder.resetZoom()
        val pages = spreadPages(position, renderer.pageCount, pageMode)
        // The bitmap is drawn on the binding thread, at the pager's current size.
        holder.pageView.setImageBitmap(renderPages(renderer, pages, pager?.width ?: 0, pager?.height ?: 0))
    }
}
