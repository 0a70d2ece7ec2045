/*
 * Turns each Action from the control view model's events into a call on the web view's current
 * BrowserController, or into a call on the creator for REFRESH.
 */
package content.viewmodel

import browser.BrowserController
import browser.EmptyBrowserController
import kotlinx.coroutines.flow.FlowCollector

class InternalBrowserControlCoroutine(
    val controller: InternalBrowserControlViewModel,
    val handler: WebViewViewModel,
    val owner: WebContentViewModelCreator
) {

    suspend fun run() {
        // Suspends for as long as events emits, and handles actions one at a time in order.
        controller.events.collect(InternalBrowserStateCollector(handler, owner))
    }

    class InternalBrowserStateCollector(
        val handler: WebViewViewModel,
        val owner: WebContentViewModelCreator
    ) : FlowCollector<InternalBrowserControlViewModel.Action> {

        override suspend fun emit(value: InternalBrowserControlViewModel.Action) {
            // The controller is read again for each action; when it is null,
            // EmptyBrowserController takes the call.
            val controllerState: BrowserController = handler.browserController.value ?: EmptyBrowserController
            when (value) {
                InternalBrowserControlViewModel.Action.GO_BACK -> controllerState.goBack()
                InternalBrowserControlViewModel.Action.GO_FORWARD -> controllerState.goForward()
                // REFRESH passes the current URL to onNewParent; if currentUrl or its url is null,
                // nothing happens.
                InternalBrowserControlViewModel.Action.REFRESH -> handler.currentUrl.value?.url?.let {
                    owner.onNewParent(it)
                }
                InternalBrowserControlViewModel.Action.OPEN_IN_EXTERNAL_BROWSER -> controllerState.openExternally()
            }
        }
    }
}
