/*
 * A RecyclerView whose scrolling can be switched off, and which lets any touch with two or more
 * pointers pass through, so a pinch on a page is not taken as a scroll.
 */
package pt.publico.android

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

internal class ZoomRecyclerView(context: Context) : RecyclerView(context) {

    var isScrollEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When scrolling is disabled, both methods return false, so events are neither intercepted
        // nor consumed here.
        if (!isScrollEnabled) return false
        // Se houver 2 ou mais dedos, não intercetar – deixa o pinch passar
        if (ev.pointerCount >= 2) return false
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isScrollEnabled) return false
        // Returning false leaves multi-finger events unconsumed by the list.
        if (ev.pointerCount >= 2) return false
        return super.onTouchEvent(ev)
    }
}
