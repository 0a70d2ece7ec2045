/*
 * Watches the view model's label LiveData as a flow and, for every label, runs
 * LoadingResetCoroutine on the main dispatcher.
 */
package content.viewmodel

import androidx.lifecycle.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import webchrome.Label

class WebViewLoadCoroutine(
    private val viewModel: WebViewViewModel
) {
    suspend fun run(scope: CoroutineScope) {
        viewModel.labelLive.asFlow().collect(WebViewLoadCollector(viewModel))
    }

    class WebViewLoadCollector(
        private val viewModel: WebViewViewModel
    ) : FlowCollector<Label?> {
        override suspend fun emit(value: Label?) {
            // LiveData values must be set on the main thread, so the reset that writes the loading
            // flag runs inside withContext(Dispatchers.Main).
            withContext(Dispatchers.Main) {
                LoadingResetCoroutine(value, viewModel).run(this)
            }
        }
    }
}
