/*
 * Starts a download for a content request in the background. The request's absolute URL and this
 * starter, with its internal download manager, result handler and snackbar helper, go to a
 * StartDownloadJob launched in the given scope.
 */
package app.content

import android.content.Context
import app.download.DownloadManagerFacade
import app.download.DownloadResultHandler
import app.snackbar.SnackbarHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DownloadStarter(
    context: Context,
    val coroutineScope: CoroutineScope,
    internal val downloadManagerFacade: DownloadManagerFacade,
    internal val downloadResultHandler: DownloadResultHandler,
    internal val snackbarHelper: SnackbarHelper
) {
    /**
     * Only the application context is kept, so the starter holds no activity context.
     */
    internal val applicationContext: Context = context.applicationContext

    /**
     * Returns true once the job is launched, not when the download finishes. Without an absolute
     * URL it returns false and launches nothing.
     */
    fun startDownload(contentRequest: ContentRequest): Boolean {
        return contentRequest.renviTro.absoluteUrl?.let {
            coroutineScope.launch {
                StartDownloadJob(this@DownloadStarter, it)()
            }
            true
        } ?: false
    }
}

/** The download starter under the name the link handlers give it. */
typealias ContentDownloader = DownloadStarter
