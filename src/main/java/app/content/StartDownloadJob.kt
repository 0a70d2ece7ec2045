/*
 * Downloads a URL while a progress snackbar is shown, then opens the result in an external viewer
 * or reports the failure. The class is also a suspend function of CoroutineScope, so it can be
 * passed directly as a launch block, and both entry points run the same steps. A file Uri is
 * copied into a shared folder under filesDir and exposed through FileProvider, so the receiving
 * app reads it through a granted permission. Failures are logged, and only DownloadException
 * messages are shown as toasts.
 */
package app.content

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import com.blackboard.android.central.shu_uk.R
import download.DownloadException
import download.DownloadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import privacy.audit.PreferencesProvider
import snackbar.SnackbarController
import toast.ToastHelper
import java.io.File

internal class StartDownloadJob(
    private val downloader: DownloadStarter,
    private val url: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Takes the same two values in reverse order.
     */
    constructor(url: String, contentDownloader: DownloadStarter) : this(contentDownloader, url)

    /** As a coroutine's block: the download in the launching scope. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Only the snackbar is shown on Main; the download itself runs in the caller's context.
        val snackBar = withContext(Dispatchers.Main){
            downloader.snackbarHelper.show(
                SnackbarController.Config(
                    downloader.applicationContext.getString(R.string.downloading_progress_message), true
                )
            )
        }

        val result = downloader.downloadManagerFacade.download(url)
        // The snackbar is dismissed before the result is examined, so it closes on success and
        // failure alike.
        snackBar.host.dismiss()

        when (result) {
            is DownloadResult.DownloadSuccess -> {
                var uri = result.uri
                // file Uris are turned into content Uris of the app's file provider
                if (uri != null) {
                    if (uri.scheme == "file") {
                        val path = uri.path
                        if (path != null) {
                            val file = File(path)
                            // This path shadows the Uri's path string and names the shared
                            // directory, which mkdirs creates with any missing parents.
                            val path = File(downloader.downloadResultHandler.context.filesDir, "shared")
                            if (!path.exists()) {
                                path.mkdirs()
                            }
                            // The original file name is kept, so a later download with the same
                            // name replaces the earlier copy.
                            val newFile = File(path, file.name)
                            // The viewer reads the file provider's copy in the shared directory.
                            file.copyTo(newFile, overwrite = true)
                            Logger.info("New file ok " + newFile.absolutePath)
                            uri = FileProvider.getUriForFile(
                                downloader.downloadResultHandler.context,
                                PreferencesProvider.getApplicationId() + ".FileAuthority",
                                newFile
                            )
                        } else {
                            Logger.info("No path in Uri $uri")
                            // A file Uri without a path leaves nothing to convert.
                            uri = null
                        }
                        Logger.info("Converted download Uri ${result.uri} to content Uri: $uri")
                    } else {
                        Logger.info("Not converting download Uri $uri to content Uri")
                    }
                }

                Logger.info("Attempting to open downloaded file: $uri")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, result.mimeType)
                // The read grant lets the viewer open the content Uri; NEW_TASK starts it in a
                // task of its own.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION

                try {
                    downloader.downloadResultHandler.context.startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    Logger.error(exception, "Unable to open file")
                    ToastHelper.show(
                        downloader.downloadResultHandler.appContext.getString(
                                R.string.error_no_app_to_handle_file_type
                        )
                    )
                }
            }

            is DownloadResult.DownloadFailure -> {
                result.error.let { error ->
                    Logger.error(error, "Download error")

                    // Other errors are only logged, and a DownloadException with a null message
                    // shows no toast.
                    if (error is DownloadException) {
                        error.message?.let {
                            ToastHelper.show(it)
                        }
                    }
                }
            }
        }
    }
}
