package app.content

import android.content.Context
import app.download.DownloadManagerFacade
import app.download.DownloadResultHandler
import app.snackbar.SnackbarHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DownloadStarter(
    context: Context,
    private val coroutineScope: CoroutineScope,
    private val downloadManagerFacade: DownloadManagerFacade,
    private val downloadResultHandler: DownloadResultHandler,
    private val snackbarHelper: SnackbarHelper
) {
    /**
     * Keeps the application context so the starter holds no Activity reference.
     */
    private val applicationContext: Context = context.applicationContext

    /**
     * Returns false and launches nothing when the URL does not resolve; true only means the
     * download was launched.
     */
    fun startDownload(contentRequest: ContentRequest): Boolean {
        return contentRequest.renviTro.absoluteUrl?.let {
            coroutineScope.launch {
                applicationContext.downloader(it, downloadManagerFacade, downloadResultHandler, snackbarHelper)
            }
            true
        } ?: false
    }
}
