/*
 * Launches two separate coroutines in the given scope that link a WebViewViewModel's LiveData to
 * other code. One collects pageTitleSource and passes each string to loader, but only while filter
 * accepts the fixed NavigationContext. The other collects browserController and copies its back,
 * forward and open-externally abilities into the InternalBrowserControlViewModel. Each collection
 * lasts until its coroutine is cancelled.
 */
package content.viewmodel

import androidx.lifecycle.asFlow
import browser.BrowserController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import navigation.NavigationContext

class InitWebViewCoroutine(
    val handler: WebViewViewModel,
    val filter: (NavigationContext) -> Boolean,
    val request: NavigationContext,
    val loader: suspend (String) -> Unit,
    val listener: InternalBrowserControlViewModel
) {

    /**
     * Each collection runs in its own launch, so neither blocks the other, and run returns without
     * waiting for either.
     */
    fun run(scope: CoroutineScope) {
        scope.launch {
            WebViewLoadCoroutine(handler, filter, request, loader).run()
        }
        scope.launch {
            WebViewStateCoroutine(handler, listener).run()
        }
    }

    class WebViewLoadCoroutine(
        val handler: WebViewViewModel,
        val filter: (NavigationContext) -> Boolean,
        val request: NavigationContext,
        val loader: suspend (String) -> Unit
    ) {
        suspend fun run() {
            // asFlow observes the LiveData, so a value that is already set is emitted when
            // collection starts.
            handler.pageTitleSource.asFlow().collect(WebViewUrlCollector(filter, request, loader))
        }

        class WebViewUrlCollector(
            val filter: (NavigationContext) -> Boolean,
            val request: NavigationContext,
            val loader: suspend (String) -> Unit
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // filter is checked again for every emission, so while the request fails it,
                // values are dropped but collection keeps running.
                if (filter(request)) {
                    loader(value)
                }
            }
        }

    }

    class WebViewStateCoroutine(
        val handler: WebViewViewModel,
        val listener: InternalBrowserControlViewModel
    ) {
        suspend fun run() {
            handler.browserController.asFlow()
                .collect(WebViewStateCollector(listener))
        }

        class WebViewStateCollector(val listener: InternalBrowserControlViewModel) : FlowCollector<BrowserController> {
            /**
             * All three flags come from the same controller value, so they always update together.
             */
            override suspend fun emit(value: BrowserController) {
                listener.canGoBack.setValue(value.canGoBack())
                listener.canGoForward.setValue(value.canGoForward())
                listener.canOpenExternally.setValue(value.canOpenExternally())
            }
        }
    }
}
