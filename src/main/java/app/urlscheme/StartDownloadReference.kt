/*
 * Wraps a DownloadStarter as a function value, passing each request to startDownload and returning
 * its Boolean result.
 */
package app.urlscheme

import app.content.DownloadStarter
import app.content.WebContentRequest

/**
 * Captures a [DownloadStarter]
 */
class StartDownloadReference(
    private val downloadStarter: DownloadStarter
) : (WebContentRequest) -> Boolean {
    override fun invoke(request: WebContentRequest): Boolean {
        return downloadStarter.startDownload(request)
    }
}
