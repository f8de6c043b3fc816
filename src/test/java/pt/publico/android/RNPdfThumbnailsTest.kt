/*
 * Checks under Robolectric that RNPdfThumbnails shows a PDF that exists at once, and waits for one
 * that does not until it is moved into place. In double mode it checks that spread thumbnails are
 * drawn wider and report their first page.
 */
package pt.publico.android

import android.app.Activity
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.JsContext

@RunWith(RobolectricTestRunner::class)
class RNPdfThumbnailsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val js = JsContext(app)
    private val manager = RNPdfThumbnailsManager()
    private val view = js.createView(manager, Robolectric.buildActivity(Activity::class.java).setup().get())

    /**
     * 0 while no adapter is attached, as between loads.
     */
    private fun thumbnails() = view.recyclerView.adapter?.itemCount ?: 0

    @Test
    fun showsThumbnailsOfAPdfNowOrOnceItAppears() {
        js.setProps(manager, view, "path", writePdf(File(app.filesDir, "yesterday.pdf"), 2).path)
        idleUntil { thumbnails() == 2 }
        val pdf = File(app.filesDir, "editions/today.pdf").apply { parentFile!!.mkdirs() }
        js.setProps(manager, view, "path", pdf.path)
        assertEquals(0, thumbnails())
        // An empty file fires an event and opens a descriptor, which shows the observer is
        // watching before the real file arrives.
        pdf.createNewFile()
        idleUntil { view.parcelFileDescriptor != null }
        val written = writePdf(File(app.cacheDir, "today.pdf"), 5)
        // Written elsewhere and renamed in, the file shows up whole in one MOVED_TO event.
        Files.move(written.toPath(), pdf.toPath(), StandardCopyOption.ATOMIC_MOVE)
        idleUntil { thumbnails() == 5 }

        js.setProps(manager, view, "pageMode", "double")
        idleUntil { thumbnails() == 3 }
        idleUntil { view.recyclerView.childCount == 3 }
        val spread = view.recyclerView.getChildAt(2)
        assertEquals(2 * view.recyclerView.getChildAt(0).layoutParams.width, spread.layoutParams.width)
        spread.performClick()
        assertEquals("onThumbnailPress" to mapOf("page" to 3.0), js.events.single())
    }
}
