/*
 * Runs one download by passing its URL to the view model's makeDownloadRequest handler.
 */
package content.viewmodel

import kotlinx.coroutines.CoroutineScope

class DownloadCoroutine(
    private val viewModel: WebViewViewModel,
    private val url: String
) {
    suspend fun run(scope: CoroutineScope) {
        viewModel.makeDownloadRequest.invoke(url)
    }
}
