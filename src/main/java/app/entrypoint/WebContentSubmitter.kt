/*
 * Builds the download callback: each URL launches a StartDownloadJob in the downloader's coroutine
 * scope. The downloader is read from owner at each call, and the callback returns without waiting
 * for the job.
 */
package app.entrypoint

import app.content.StartDownloadJob
import kotlinx.coroutines.launch

fun WebContentSubmitter(
    owner: EntryPointDependenciesImpl
): suspend (downloadUrl: String) -> Unit =
    downloadLauncher(owner)

private fun downloadLauncher(
    owner: EntryPointDependenciesImpl
): suspend (downloadUrl: String) -> Unit =
    { downloadUrl ->
        val contentDownloader = owner.contentDownloader
        contentDownloader.coroutineScope.launch(
            block = StartDownloadJob(
                url = downloadUrl,
                contentDownloader = contentDownloader
            )
        )
    }
