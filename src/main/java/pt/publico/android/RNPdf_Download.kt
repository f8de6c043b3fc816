/*
 * Loads a PDF into the RNPdf view from a React Native source map. A readable file at the given
 * path is opened at once. If there is no such file, the code downloads it from href on an IO
 * coroutine and then opens it on the main thread. Opening checks the extension and the "%PDF-"
 * header, then replaces the shared file descriptor and renderer. It then resets the page count,
 * reports page 0 and installs a fresh pages adapter. Problems are reported through sendErrorEvent
 * rather than thrown to the caller.
 */
package pt.publico.android

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.facebook.react.bridge.ReadableMap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun RNPdf.loadPdf(source: ReadableMap) {
    val href = if (source.hasKey("href")) source.getString("href") else null
    val headers = if (source.hasKey("headers")) {
        // Each header value is turned into a string with toString. A null headers map stays null
        // here and becomes an empty map when the download is started.
        source.getMap("headers")?.toHashMap()?.mapValues { it.value.toString() }
    } else null

    val path = source.getString("path")
    if (path == null) {
        sendErrorEvent("Missing 'path' in PDF source")
        return
    }

    // The path is also the download target, so after a successful download the next load for the
    // same source finds the file and skips the network.
    val localFile = File(path)

    // 1) Ficheiro já existe -> abre
    if (localFile.exists() && localFile.canRead()) {
        loadPdfFromPath(localFile)
        return
    }

    // 2) Não existe -> tenta descarregar se houver URL
    if (!href.isNullOrEmpty()) {
        // The download runs on the IO dispatcher, and view state is only touched after switching
        // back to the main dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                downloadFile(
                    urlStr = href,
                    headers = headers ?: emptyMap(),
                    targetFile = localFile,
                    sendDownloadProgress = ::sendDownloadProgress
                )

                // Building the renderer and adapter updates views, so this step runs on the main
                // thread after the download has completed.
                withContext(Dispatchers.Main) {
                    loadPdfFromPath(localFile)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    sendErrorEvent("Download failed: ${e.message}")
                }
            }
        }
    } else {
        sendErrorEvent("File not found locally and no download URL provided")
    }
}

// Uma checagem simples: devolve true quando a extensão é .pdf e o cabeçalho é "%PDF-".
fun fileIsPdf(file: File): Boolean {
    // The extension check ignores case, so "doc.PDF" passes. The file must also hold at least five
    // bytes.
    if (file.extension.equals("pdf", true) == false) return false
    file.inputStream().use { stream ->
        val header = ByteArray(5)
        // A single read that returns fewer than five bytes is treated as not a PDF, with no retry.
        if (stream.read(header, 0, header.size) != header.size) return false
        return header.toString(Charsets.US_ASCII) == "%PDF-"
    }
}

private fun RNPdf.loadPdfFromPath(file: File) {
    try {
        // (1) Muito mínimo: validar PDF
        if (!fileIsPdf(file)) {
            sendErrorEvent("File is not a PDF: ${file.name}")
            return
        }

        // (2) Reconstruir o renderer com o novo ficheiro
        parcelFileDescriptor?.close()
        // The old descriptor is closed before a new one is opened, and the old renderer is closed
        // only after that. Both fields are shared with the rest of the view.
        parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

        pdfRenderer?.close()
        // The non-null assertion holds because open either returns a descriptor or throws into the
        // catch below.
        pdfRenderer = PdfRenderer(parcelFileDescriptor!!)

        // (3) Atualizar contagem e javascript
        pageCount = pdfRenderer?.pageCount ?: 0
        // Every newly loaded document is reported as starting on page 0.
        sendPageChangeEvent(0)

        initiated = true

        // (4) Criar NOVO adapter
        pdfRenderer?.let { renderer ->
            adapter = RNPdfPagesAdapter(context, renderer, pageMode)
            // Taps are forwarded with the page index that the adapter supplies.
            adapter?.setOnPageTap { page -> sendPageSinglePressEvent(page) }

            recyclerView.adapter = adapter

            // (5) “Wake up” do recycler: scroll de 1px para a frente e para trás
            recyclerView.post {
                // Scrolling one pixel forward and then back leaves the position unchanged but
                // forces a layout and scroll pass on the new adapter.
                recyclerView.scrollBy(1, 0)
                recyclerView.scrollBy(-1, 0)
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
        sendErrorEvent("Failed to load PDF: ${e.message}")
    }
}
