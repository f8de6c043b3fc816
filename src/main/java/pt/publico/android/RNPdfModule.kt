/*
 * Exposes file helpers and a PDF downloader to React Native JavaScript, each of which answers
 * through a promise. fileExists and unlink act on a path at once. downloadPdf reads href, optional
 * headers and path from a map, runs downloadFile on an IO coroutine, and settles the promise on
 * the main dispatcher. downloadFile streams an HTTP GET response into the target file and reports
 * progress after each buffer. The DocumentDir constant gives the app's internal files directory as
 * a place to save into.
 */
package pt.publico.android

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RNPdfModule(reactContext: ReactApplicationContext) :
        ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String = NAME

  override fun getConstants(): Map<String, Any> {
    // Falls back to an empty string when the files directory is unavailable.
    val documentDir = reactApplicationContext.filesDir?.absolutePath ?: ""
    return mapOf("DocumentDir" to documentDir)
  }

  companion object {
    const val NAME = "RNPdfModule"
  }

  @ReactMethod
  fun fileExists(path: String, promise: Promise) {
    try {
      val file = File(path)
      promise.resolve(file.exists())
    } catch (e: Exception) {
      promise.reject("E_FILE_CHECK", e.message, e)
    }
  }

  @ReactMethod
  fun unlink(path: String, promise: Promise) {
    try {
      val file = File(path)
      if (file.exists()) {
        val deleted = file.delete()
        promise.resolve(deleted)
      } else {
        // A missing file resolves false rather than rejecting, which is the same value a failed
        // delete gives.
        promise.resolve(false)
      }
    } catch (e: Exception) {
      promise.reject("E_UNLINK", e.message, e)
    }
  }

  @ReactMethod
  fun downloadPdf(source: ReadableMap, promise: Promise) {
    // href is checked before path, so a map that lacks both rejects with E_NO_HREF.
    val href = source.getString("href") ?: run {
      promise.reject("E_NO_HREF", "Missing 'href'")
      return
    }
    val headers = if (source.hasKey("headers")) {
      // Header values that are not strings are sent as their toString text.
      source.getMap("headers")?.toHashMap()?.mapValues { it.value.toString() } ?: emptyMap()
    } else emptyMap()
    val path = source.getString("path") ?: run {
      promise.reject("E_NO_PATH", "Missing 'path'")
      return
    }
    val file = File(path)
    GlobalScope.launch(Dispatchers.IO) {
      try {
        downloadFile(href, headers, file) { _ -> }
        withContext(Dispatchers.Main) {
          promise.resolve(true)
        }
      } catch (e: Exception) {
        withContext(Dispatchers.Main) {
          promise.reject("E_DOWNLOAD_FAIL", e.message, e)
        }
      }
    }
  }
}

fun downloadFile(
        urlStr: String,
        headers: Map<String, String>,
        targetFile: File,
        sendDownloadProgress: (Float) -> Unit
) {
  val url = URL(urlStr)
  val connection = url.openConnection() as HttpURLConnection
  headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
  connection.connectTimeout = 15000
  connection.readTimeout = 15000
  connection.requestMethod = "GET"
  connection.doInput = true

  // Any status other than 200, including other 2xx codes, throws before the file is opened, so an
  // existing file at the path is left as it was.
  if (connection.responseCode != HttpURLConnection.HTTP_OK) {
    connection.errorStream?.close()
    throw Exception("HTTP error code: ${connection.responseCode}")
  }

  val contentLength = connection.contentLength
  val buffer = ByteArray(DEFAULT_BUFFER_SIZE)

  try {
    FileOutputStream(targetFile).use { out ->
      connection.inputStream.use { input ->
        var bytesRead: Int
        var totalRead = 0
        while (input.read(buffer).also { bytesRead = it } != -1) {
          out.write(buffer, 0, bytesRead)
          totalRead += bytesRead
          // With a known length of 1000, 250 bytes read reports 0.25; when the length is not
          // positive, the raw byte count is reported instead.
          sendDownloadProgress(
                  if (contentLength > 0) totalRead.toFloat() / contentLength else totalRead.toFloat()
          )
        }
      }
    }
  } catch (e: Exception) {
    // A download that fails partway leaves no truncated file to be taken for a whole one.
    targetFile.delete()
    // Rethrowing lets downloadPdf reject with E_DOWNLOAD_FAIL after the partial file is removed.
    throw e
  }
}
