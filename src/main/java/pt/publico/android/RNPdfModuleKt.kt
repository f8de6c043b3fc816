@file:JvmName("RNPdfModuleKt")

package pt.publico.android

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

fun downloadFile(
        urlStr: String,
        headers: Map<String, String>,
        targetFile: File,
        sendDownloadProgress: (Float) -> Unit
) {
  val url = URL(urlStr)
  val connection = url.openConnection() as HttpURLConnection
  headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
  // Both the connect and each individual read time out after 15 seconds.
  connection.connectTimeout = 15000
  connection.readTimeout = 15000
  connection.requestMethod = "GET"
  connection.doInput = true

  // Only exactly 200 succeeds; other 2xx codes such as 206 throw.
  if (connection.responseCode != HttpURLConnection.HTTP_OK) {
    connection.errorStream?.close()
    throw Exception("HTTP error code: ${connection.responseCode}")
  }

  val contentLength = connection.contentLength
  val buffer = ByteArray(DEFAULT_BUFFER_SIZE)

  // Opening the stream truncates an existing target file before any body bytes arrive.
  try {
    FileOutputStream(targetFile).use { out ->
      connection.inputStream.use { input ->
        var bytesRead: Int
        var totalRead = 0
        while (input.read(buffer).also { bytesRead = it } != -1) {
          out.write(buffer, 0, bytesRead)
          totalRead += bytesRead
          // A fraction when the length is known, e.g. 8192 of 16384 gives 0.5; otherwise the raw
          // byte count.
          sendDownloadProgress(
                  if (contentLength > 0) totalRead.toFloat() / contentLength else totalRead.toFloat()
          )
        }
      }
    }
  } catch (e: Exception) {
    // A download that fails partway leaves no truncated file to be taken for a whole one.
    targetFile.delete()
    throw e
  }
}
