/*
 * Builds fixtures for the tests: a PDF writer built on PDFBox, a loop that idles the main looper
 * until a condition holds, and a loopback HTTP server that gives one fixed answer.
 */
package pt.publico.android

import android.os.Looper
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.robolectric.Shadows.shadowOf

/** A PDF whose pages are 200 x 300 points, each a black box with a white margin. */
fun writePdf(file: File, pages: Int): File {
    PDDocument().use { document ->
        repeat(pages) {
            val page = PDPage(PDRectangle(200f, 300f))
            document.addPage(page)
            // The box runs from 20 to 180 across and from 20 to 280 up, filled in PDFBox's default
            // black.
            PDPageContentStream(document, page).use { it.addRect(20f, 20f, 160f, 260f); it.fill() }
        }
        document.save(file)
    }
    return file
}

/** Runs the main looper until [done], while work on other threads goes on. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Gives up after ten seconds with an IllegalStateException.
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep lets downloads, file observers and other background threads move on between
        // idles.
        Thread.sleep(10)
    }
}

/** An HTTP server on this machine that answers every request with [status] and [body], recording the request headers. */
fun serve(status: Int, body: ByteArray, requests: MutableList<Headers> = mutableListOf()): HttpServer =
    HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestHeaders
            // A zero length, as for an empty body, makes HttpServer send the body chunked, and the
            // body still ends once the stream closes.
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

fun HttpServer.url(path: String) = "http://127.0.0.1:${address.port}$path"
