/*
 * Launches one DownloadCoroutine in the view model's scope for each URL it is invoked with.
 */
package content.viewmodel

import kotlinx.coroutines.launch

class DownloadRequestHandler(
    private val viewModel: WebViewViewModel
) : (String) -> Unit {

    override fun invoke(url: String) {
        viewModel.scope.launch {
            DownloadCoroutine(viewModel, url).run(this)
        }
    }
}
