/*
 * Runs one blocking OkHttp call on Dispatchers.IO and writes the body into the cache's downloads
 * folder. It returns a DownloadSuccess with the file's Uri and MIME type. A non-2xx status, an I/O
 * error or a malformed URL comes back as a DownloadFailure rather than an exception.
 */
package app.download

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import download.DownloadException
import download.DownloadResult
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads a URL into the app's download folder, under the last segment of the URL's path. The
 * MIME type is the response's, else the one of the file extension.
 */
class DownloadManagerFacade(context: Context, private val client: OkHttpClient = OkHttpClient()) {
    private val folder = File(context.cacheDir, "downloads")

    suspend fun download(url: String): DownloadResult = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw DownloadException("Download failed (HTTP ${response.code}): $url")
                // A URL whose last path segment is missing or blank saves as download, and a file
                // of the same name is overwritten.
                val name = Uri.parse(url).lastPathSegment?.takeIf { it.isNotBlank() } ?: "download"
                val file = File(folder.apply { mkdirs() }, name)
                file.outputStream().use { response.body!!.byteStream().copyTo(it) }
                // Content-type parameters are dropped, so text/plain; charset=utf-8 gives
                // text/plain. Without a content type the extension decides, for example pdf for
                // report.pdf.
                val mimeType = response.body!!.contentType()?.let { "${it.type}/${it.subtype}" }
                    ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
                DownloadResult.DownloadSuccess(Uri.fromFile(file), mimeType)
            }
        } catch (e: DownloadException) {
            DownloadResult.DownloadFailure(e)
        } catch (e: IOException) {
            DownloadResult.DownloadFailure(DownloadException("Download failed: $url", e))
        } catch (e: IllegalArgumentException) {
            DownloadResult.DownloadFailure(DownloadException("Download failed: $url", e))
        }
    }
}
