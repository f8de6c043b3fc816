/*
 * Exercises RNPdfManager's view under Robolectric through the JsContext stub. It covers opening a
 * local or downloaded PDF, the error events for bad sources and failed downloads, and cleanup on
 * removal. It also covers paging, page modes, taps, pinch zoom and scroll settings. Each test
 * works on a five-page PDF from writePdf and reads back the events the view sent.
 */
package pt.publico.android

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import android.view.MotionEvent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.JsContext

@RunWith(RobolectricTestRunner::class)
class RNPdfTest {
    private val app = RuntimeEnvironment.getApplication()
    private val js = JsContext(app)
    private val manager = RNPdfManager()
    /**
     * Built inside a set-up activity, so the view is attached and can later be removed from its
     * parent.
     */
    private val view = js.createView(manager, Robolectric.buildActivity(Activity::class.java).setup().get())
    private val pdf = writePdf(File(app.filesDir, "edition.pdf"), 5)

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Arguments alternate key and value; with none, the source map is empty.
     */
    private fun open(vararg source: Any?) = js.setProps(manager, view, "source", JavaOnlyMap.of(*source))

    @Test
    fun opensALocalPdfOrSendsErrors() {
        open("path", pdf.path)
        idleFor(100)
        assertEquals("onPageChange" to mapOf("page" to 0.0, "pageCount" to 5.0), js.events.single())
        assertEquals(5, view.recyclerView.adapter!!.itemCount)
        val page = ((view.recyclerView.getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap
        // The black box covers 10% to 90% of the page's width, so the centre is black and a pixel
        // near the left edge falls in the white margin.
        assertEquals(Color.BLACK, page.getPixel(540, 960))
        assertEquals(Color.WHITE, page.getPixel(50, 960))

        open()
        // This file starts like a PDF, yet it is rejected by its name.
        open("path", File(app.filesDir, "notes.txt").apply { writeText("%PDF-") }.path)
        open("path", File(app.filesDir, "missing.pdf").path)
        // No idling is needed, since all three errors are sent during setProps; drop(1) skips the
        // first onPageChange.
        assertEquals(
            listOf("Missing 'path' in PDF source", "File is not a PDF: notes.txt", "File not found locally and no download URL provided"),
            js.events.drop(1).map { it.second["message"] })

        (view.parent as ViewGroup).removeView(view)
        idleFor(100)
        // Removing the view from its window closes the renderer and descriptor and clears both.
        assertNull(view.pdfRenderer)
        assertNull(view.parcelFileDescriptor)
    }

    @Test
    fun downloadsAMissingPdfThenOpensIt() {
        val server = serve(200, pdf.readBytes())
        open("href", server.url("/edition.pdf"), "path", File(app.filesDir, "downloaded.pdf").path)
        idleUntil { js.events.any { it.first == "onPageChange" } }
        // Progress reaches 1.0, the whole file, during the download.
        assertEquals(1.0, js.events.first { it.first == "onDownloadProgress" }.second["progress"])
        assertEquals(mapOf("page" to 0.0, "pageCount" to 5.0), js.events.last().second)
        server.stop(0)

        val missing = serve(404, ByteArray(0))
        open("href", missing.url("/other.pdf"), "path", File(app.filesDir, "other.pdf").path)
        idleUntil { js.events.last().first == "onError" }
        assertEquals("Download failed: HTTP error code: 404", js.events.last().second["message"])
        missing.stop(0)

        val broken = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // The reply announces chunked data, sends one five-byte chunk and closes without the
        // ending chunk, so the download breaks midway.
        thread { broken.accept().use { it.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\n%PDF-\r\n".toByteArray()) } }
        val partial = File(app.filesDir, "partial.pdf")
        open("href", "http://127.0.0.1:${broken.localPort}/partial.pdf", "path", partial.path)
        // Two errors are expected: the 404 above and this broken download.
        idleUntil { js.events.count { it.first == "onError" } == 2 }
        // The partial file is deleted rather than left at the path.
        assertFalse(partial.exists())
        broken.close()
    }

    @Test
    fun navigatesPagesAndModes() {
        open("path", pdf.path)
        // setPage runs before any idling; after the first event, only one change, to page 3,
        // follows.
        manager.receiveCommand(view, "setPage", JavaOnlyArray.of(3))
        idleFor(2000)
        assertEquals(listOf(mapOf("page" to 3.0, "pageCount" to 5.0)), js.events.drop(1).map { it.second })
        assertEquals(3, (view.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())

        js.setProps(manager, view, "pageMode", "double")
        idleFor(100)
        assertEquals(3, view.recyclerView.adapter!!.itemCount)
        assertEquals(3, view.getPageCount("double"))
        // Page 3 lies in spread [3, 4] at item 2, and in double mode onPageChange reports that
        // item index, 2, not the page.
        assertEquals(2, view.currentPageIndex)
        assertEquals(mapOf("page" to 2.0, "pageCount" to 5.0), js.events.last().second)

        val layoutManager = view.recyclerView.layoutManager as LinearLayoutManager
        val item = layoutManager.findViewByPosition(2)!!
        val time = SystemClock.uptimeMillis()
        item.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        item.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
        // The single tap is confirmed only after the double-tap timeout, which this second of
        // idling passes.
        idleFor(1000)
        assertEquals("onPageSinglePress" to mapOf("page" to 2.0), js.events.last())

        val fingers = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun pinch(action: Int, pointers: Int, spread: Float) = view.recyclerView.dispatchTouchEvent(MotionEvent.obtain(
            time, time, action, pointers, fingers,
            Array(2) { MotionEvent.PointerCoords().apply { x = 540f + (2 * it - 1) * spread; y = 960f } }, 0, 0, 1f, 1f, 0, 0, 0, 0))
        // The fingers sit at 540 ∓ spread, so the span goes from 200 to 400 to 600. The first move
        // starts the gesture with a factor of 1, and the second gives 600 / 400 = 1.5.
        pinch(MotionEvent.ACTION_DOWN, 1, 100f)
        pinch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100f)
        pinch(MotionEvent.ACTION_MOVE, 2, 200f)
        pinch(MotionEvent.ACTION_MOVE, 2, 300f)
        assertEquals(1.5f, item.scaleX)
        view.recyclerView.scrollBy(-540, 0)
        // Scrolling back half a page returns the zoomed item to scale 1.
        assertEquals(1f, item.scaleX)

        js.setProps(manager, view, "paginated", false, "isScrollEnabled", false)
        // Without pagination, the snap helper and its fling listener are removed.
        assertNull(view.snapHelper)
        assertNull(view.recyclerView.onFlingListener)
        // With scrolling off, the list turns down touches.
        assertFalse(view.recyclerView.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 100f, 0)))
    }
}
