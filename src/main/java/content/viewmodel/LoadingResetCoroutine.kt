/*
 * Clears the view model's loading flag once a non-null label arrives; a null label leaves the flag
 * unchanged.
 */
package content.viewmodel

import kotlinx.coroutines.CoroutineScope
import webchrome.Label

class LoadingResetCoroutine(
    private val label: Label?,
    private val viewModel: WebViewViewModel
) {

    suspend fun run(scope: CoroutineScope) {
        if (label != null) {
            viewModel._isLoading.value = false
        }
    }
}
