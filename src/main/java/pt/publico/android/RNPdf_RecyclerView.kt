/*
 * Sets up the RNPdf recycler as a horizontal pager. It fills the parent, lays pages out left to
 * right and uses a PagerSnapHelper so each scroll settles on one page. A scroll listener resets
 * zoom once the first visible item differs from currentPageIndex. When scrolling stops, it stores
 * the new index and sends a page-change event. The recycler is then inserted as the first child.
 */
package pt.publico.android

import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

internal fun RNPdf.setupViews() {
    recyclerView.layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )
    recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    // The snap helper is kept in the view's shared field as well as attached here.
    snapHelper = PagerSnapHelper()
    snapHelper?.attachToRecyclerView(recyclerView)

    recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
            // This runs on every scroll step, so zoom is reset as soon as another page becomes
            // first visible, before the scroll settles.
            if (lm.findFirstVisibleItemPosition() != this@setupViews.currentPageIndex) {
                this@setupViews.adapter?.resetZoom()
            }
        }
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // While suppressPageEvents is set, currentPageIndex is not updated either, so it can
            // fall behind the visible page.
            if (this@setupViews.suppressPageEvents) return
            // Only the page where a scroll settles counts; a drag that snaps back changes nothing.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return

            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val currentPage = layoutManager.findFirstVisibleItemPosition()
            // Settling on index 3 while currentPageIndex is 2 stores 3 and sends 3. NO_POSITION,
            // which is -1 and is returned when nothing is visible, is ignored.
            if (currentPage != this@setupViews.currentPageIndex && currentPage != RecyclerView.NO_POSITION) {
                this@setupViews.currentPageIndex = currentPage
                sendPageChangeEvent(currentPage)
            }
        }
    })

    // Index 0 places the recycler beneath any other children in drawing order.
    addView(recyclerView, 0)

}
