/*
 * Sends one Unit signal on the view model's scrollToTopFlow when run.
 */
package content.viewmodel

import kotlinx.coroutines.CoroutineScope

class ScrollToTopCoroutine(
    private val viewModel: WebViewViewModel
) {
    suspend fun run(
        scope: CoroutineScope
    ) {
        viewModel.scrollToTopFlow.emit(Unit)
    }
}
