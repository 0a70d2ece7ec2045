/*
 * Watches the URL configuration and runs DialogDismissCoroutine for each distinct non-null value,
 * closing any dialog on screen.
 */
package app.content

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

class ContentStateObserverCoroutine(
    private val initializer: Modo4ContentInitializer
) {
    /**
     * distinctUntilChanged keeps a repeated equal config from dismissing again. collectLatest
     * cancels an unfinished dismiss when a newer config arrives.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Every new URL configuration dismisses the dialog on screen.
        initializer.urlConfigRepository.urlConfig
            .filterNotNull()
            .distinctUntilChanged()
            .collectLatest { DialogDismissCoroutine(initializer)(it) }
    }
}
