/*
 * Checks under Robolectric how MainApplication registers its packages, and how RNPdfModule
 * resolves or rejects its promises for file checks, deletion and downloads. Each module call is
 * settled by idling the main looper. Downloads go to throwaway local HTTP servers.
 */
package pt.publico.android

import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.shell.MainReactPackage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.JsContext
import stubs.JsPromise

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val module = RNPdfModule(JsContext(app))

    /**
     * getPackages and getJSMainModuleName are protected on ReactNativeHost, hence reflection.
     */
    private fun hostCall(name: String): Any? =
        ReactNativeHost::class.java.getDeclaredMethod(name).apply { isAccessible = true }.invoke(app.reactNativeHost)

    /**
     * Returns the settled list: resolve or reject first, then the value, or the error code and
     * message.
     */
    private fun call(method: (JsPromise) -> Unit): List<Any?> {
        val promise = JsPromise()
        method(promise)
        idleUntil { promise.settled != null }
        return promise.settled!!
    }

    @Test
    fun appStartsWithItsPackages() {
        // The app must run with React Native's bridgeless mode on.
        assertTrue(DefaultNewArchitectureEntryPoint.bridgelessEnabled)
        val packages = hostCall("getPackages") as List<*>
        // PackageList's MainReactPackage comes first and RNPdfPackage is appended last.
        assertTrue(packages.first() is MainReactPackage)
        val pdfPackage = packages.last() as RNPdfPackage
        assertEquals(listOf("RNPdfModule"), pdfPackage.createNativeModules(JsContext(app)).map { it.name })
        assertEquals(listOf("RNPdf", "RNPdfThumbnails"), pdfPackage.createViewManagers(JsContext(app)).map { it.name })
        assertEquals("index", hostCall("getJSMainModuleName"))
    }

    @Test
    fun moduleChecksAndDeletesFiles() {
        assertEquals(app.filesDir.absolutePath, module.constants["DocumentDir"])
        val file = File(app.filesDir, "edition.pdf").apply { writeText("x") }
        assertEquals(listOf("resolve", true), call { module.fileExists(file.path, it.promise) })
        assertEquals(listOf("resolve", true), call { module.unlink(file.path, it.promise) })
        assertFalse(file.exists())
        assertEquals(listOf("resolve", false), call { module.fileExists(file.path, it.promise) })
        // Deleting a missing file resolves false rather than rejecting.
        assertEquals(listOf("resolve", false), call { module.unlink(file.path, it.promise) })
    }

    @Test
    fun downloadPdfFetchesWithHeadersOrRejects() {
        val requests = mutableListOf<com.sun.net.httpserver.Headers>()
        val server = serve(200, "%PDF-1.4 body".toByteArray(), requests)
        val target = File(app.filesDir, "download.pdf")
        // The headers map is sent with the request, where the recording server captures it.
        val source = JavaOnlyMap.of("href", server.url("/e.pdf"), "path", target.path, "headers", JavaOnlyMap.of("Authorization", "Bearer t"))
        assertEquals(listOf("resolve", true), call { module.downloadPdf(source, it.promise) })
        assertEquals("%PDF-1.4 body", target.readText())
        assertEquals("Bearer t", requests.single().getFirst("Authorization"))
        server.stop(0)

        assertEquals("E_NO_HREF", call { module.downloadPdf(JavaOnlyMap.of("path", target.path), it.promise) }[1])
        // The missing path is expected to reject the call, so the stopped server behind this URL
        // is never needed.
        assertEquals("E_NO_PATH", call { module.downloadPdf(JavaOnlyMap.of("href", server.url("/e.pdf")), it.promise) }[1])
        val missing = serve(404, ByteArray(0))
        val failed = call { module.downloadPdf(JavaOnlyMap.of("href", missing.url("/e.pdf"), "path", target.path), it.promise) }
        // Only the outcome, code and message are compared.
        assertEquals(listOf("reject", "E_DOWNLOAD_FAIL", "HTTP error code: 404"), failed.take(3))
        missing.stop(0)
    }
}
