/*
 * Drives the app end to end under Robolectric, printing each answer instead of asserting it. It
 * reads MainApplication's packages, takes the PDF module through a download and a file check, then
 * shows a PDF, turns to its last page, switches to spreads and taps a page. After that it lists
 * the thumbnails and presses one. Last it serves a JSON file of articles on a local port, runs the
 * news widget's row factory and prints each row's title and click data. The main looper moves only
 * when idleFor or idleUntil advances it, so every asynchronous step is followed by one.
 */
package pt.publico.android

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import java.nio.file.Path
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.getField
import pt.publico.android.newsWidget.NewsWidget
import pt.publico.android.newsWidget.NewsWidgetService
import stubs.JsContext
import stubs.JsPromise
import stubs.NewsServer

/**
 * Starts the app as Android does, then does the JavaScript side's part (and the launcher's, for the
 * widget) on the system properties href (a PDF's URL), pdf (a PDF file; without it RNPdf downloads
 * href) and news (a JSON file of articles), printing what each part answers.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    /**
     * Advances the paused main looper's clock by millis, running whatever was posted or delayed up
     * to then.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // getPackages is protected on ReactNativeHost, so it is reached by reflection.
        @Suppress("UNCHECKED_CAST")
        val packages = ReactNativeHost::class.java.getDeclaredMethod("getPackages")
            .apply { isAccessible = true }.invoke(app.reactNativeHost) as List<ReactPackage>
        println("MainApplication packages: ${packages.map { it.javaClass.simpleName }}")
        val js = JsContext(app).apply { onEvent = { name, payload -> println("event $name $payload") } }
        val pdfPackage = packages.filterIsInstance<RNPdfPackage>().single()
        val module = pdfPackage.createNativeModules(js).single() as RNPdfModule
        val managers = pdfPackage.createViewManagers(js)
        println("RNPdfPackage: module ${module.name}, view managers ${managers.map { it.name }}")

        val documentDir = module.constants["DocumentDir"]
        println("DocumentDir: $documentDir")
        val href = System.getProperty("href")
        val downloaded = "$documentDir/downloaded.pdf"
        // The download runs first so that fileExists then checks the file it wrote.
        for ((name, call) in listOf<Pair<String, (JsPromise) -> Unit>>(
            "downloadPdf" to { module.downloadPdf(JavaOnlyMap.of("href", href, "path", downloaded), it.promise) },
            "fileExists" to { module.fileExists(downloaded, it.promise) })) {
            val promise = JsPromise().also(call)
            idleUntil { promise.settled != null }
            // Only the first three entries are printed: resolve or reject, then the value, or the
            // code and message.
            println("$name: ${promise.settled!!.take(3)}")
        }

        val pdfManager = managers[0] as RNPdfManager
        val pdf = js.createView(pdfManager, Robolectric.buildActivity(Activity::class.java).setup().get())
        val path = System.getProperty("pdf") ?: "$documentDir/edition.pdf"
        js.setProps(pdfManager, pdf, "source", JavaOnlyMap.of("href", href, "path", path))
        // Either event ends the wait, so a failed load does not stall the run.
        idleUntil { js.events.any { it.first == "onPageChange" || it.first == "onError" } }
        idleFor(100)
        pdfManager.receiveCommand(pdf, "setPage", JavaOnlyArray.of(pdf.pageCount - 1))
        // Two seconds let the scroll to that page settle.
        idleFor(2000)
        js.setProps(pdfManager, pdf, "pageMode", "double")
        idleFor(100)
        (pdf.recyclerView.layoutManager!!.findViewByPosition(pdf.currentPageIndex))?.let { page ->
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            // The up follows the down 50 ms later, a short tap; the second of idling below lets
            // the double-tap timeout pass, so the page reports a single tap.
            page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        }
        idleFor(1000)

        val thumbnailsManager = managers[1] as RNPdfThumbnailsManager
        val thumbnails = js.createView(thumbnailsManager, Robolectric.buildActivity(Activity::class.java).setup().get())
        js.setProps(thumbnailsManager, thumbnails, "path", path)
        idleFor(100)
        println("thumbnails: ${thumbnails.recyclerView.adapter?.itemCount ?: 0}")
        // getChildAt returns null when fewer than two thumbnails are laid out, and then nothing is
        // pressed.
        thumbnails.recyclerView.getChildAt(1)?.performClick()

        // Port 0 lets the system pick a free port, which is read back from the server's address
        // below.
        val server = NewsServer.start(Path.of(System.getProperty("news")), 0)
        System.setProperty("NEWS_WIDGET_API_BASE_URL", "http://127.0.0.1:${server.address.port}/api/")
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(NewsWidget::class.java, R.layout.news_widget)
        // The factory gets the widget id the way the launcher passes it, as an intent extra.
        val factory = Robolectric.setupService(NewsWidgetService::class.java)
            .onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        // onCreate precedes onDataSetChanged, as RemoteViewsFactory's lifecycle requires, and the
        // server is stopped only after the data is loaded.
        factory.onCreate()
        factory.onDataSetChanged()
        server.stop(0)
        for (position in 0 until factory.count) {
            val row = factory.getViewAt(position)
            // apply inflates the row's RemoteViews under a throwaway parent so that its title can
            // be read.
            val title = row.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.item_title)!!.text
            // The click action and its fill-in intent are not public on RemoteViews, so they are
            // read from private fields.
            val click = getField<List<Any>>(row, "mActions").single { it.javaClass.simpleName == "SetOnClickResponse" }
            println("widget row $position: $title -> ${getField<Intent>(getField<Any>(click, "mResponse"), "mFillIntent").dataString}")
        }
    }
}
