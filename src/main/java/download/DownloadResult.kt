/*
 * Outcome of a download as a closed choice: success may still have a null URI or MIME type;
 * failure keeps the Throwable.
 */
package download

import android.net.Uri

/** How a download ended: the stored file and its MIME type, or the error. */
sealed class DownloadResult {
    class DownloadSuccess(val uri: Uri?, val mimeType: String?) : DownloadResult()

    class DownloadFailure(val error: Throwable) : DownloadResult()
}

/** A failed download whose message is shown to the user. */
class DownloadException(message: String, cause: Throwable? = null) : Exception(message, cause)
