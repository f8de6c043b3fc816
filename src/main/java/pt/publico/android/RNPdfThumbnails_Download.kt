/*
 * Loads the PDF at a path into RNPdfThumbnails, or watches the file's directory until the file
 * appears and then loads it. A write, a move into the directory or a creation of the matching file
 * each retries the load on the UI thread. The retries go on until a renderer is built, which stops
 * the watch.
 */
package pt.publico.android

import android.graphics.pdf.PdfRenderer
import android.os.FileObserver
import android.os.ParcelFileDescriptor
import com.facebook.react.bridge.UiThreadUtil
import java.io.File

/**
 * A repeated path returns at once, even if the earlier load failed or is still waiting.
 */
fun RNPdfThumbnails.loadPdf(path: String) {
  try {
    // If already loaded with the same path, do nothing
    if (pdfFilePath == path) return

    // Clean up previous renderer
    cleanupRenderer()

    // Stored before the file exists so the observer can match it later; a match needs an absolute
    // path.
    pdfFilePath = path
    val file = File(path)

    if (file.exists() && file.canRead()) {
      // File exists, load it immediately
      loadPdfFromPath(file)
    } else {
      // File isn't available yet, start observing its directory
      startFileObserver(file.parentFile)
    }
  } catch (e: Exception) {
    // Failures surface only as an onError event, never as a thrown exception.
    e.printStackTrace()
    sendErrorEvent("Failed to load PDF: ${e.message}")
  }
}


fun RNPdfThumbnails.loadPdfFromPath(file: File) {
  // Close previous file descriptor if any
  parcelFileDescriptor?.close()

  // The descriptor is stored before the renderer is built. If building fails, as for a freshly
  // created empty file, the next load closes the descriptor first.
  parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
  // The renderer reads from the descriptor kept above, so that descriptor must stay open while
  // rendering.
  pdfRenderer = PdfRenderer(parcelFileDescriptor!!)

  updateScreen()
  // The observer stops only after the renderer is built, so a failed open keeps watching.
  stopFileObserver()
}

fun RNPdfThumbnails.startFileObserver(directory: File?) {
  // With no directory to watch, nothing loads and no error event is sent.
  if (directory == null || !directory.exists()) return

  stopFileObserver() // Stop any previous observer

  // MOVED_TO catches a file renamed into place, CLOSE_WRITE one written in place, and CREATE one
  // that merely appears.
  fileObserver = object : FileObserver(
    directory.absolutePath,
    FileObserver.CLOSE_WRITE or FileObserver.MOVED_TO or FileObserver.CREATE
  ) {
    // FileObserver delivers events on its own background thread, so the load runs on the UI thread.
    override fun onEvent(event: Int, path: String?) {
      if (path == null) return

      // The event path is relative to the watched directory.
      val potentialFile = File(directory, path)

      UiThreadUtil.runOnUiThread {
        // Check if the file matches the one we want to load
        if (potentialFile.absolutePath == pdfFilePath) {
          // Try to load it; a file still being written fails, and a later event tries again
          if (potentialFile.exists() && potentialFile.canRead()) {
            try {
              loadPdfFromPath(potentialFile)
            } catch (e: Exception) {
              // A failed retry is only printed, never sent as onError, and the watch stays on for
              // the next event.
              e.printStackTrace()
            }
          }
        }
      }
    }
  }

  fileObserver?.startWatching()
}

fun RNPdfThumbnails.stopFileObserver() {
  fileObserver?.stopWatching()
  fileObserver = null
}
