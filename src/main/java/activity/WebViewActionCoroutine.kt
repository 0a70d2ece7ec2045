/*
 * Applies the action to each WebView in iteration order, on the caller's dispatcher.
 */
package activity

import android.webkit.WebView

class WebViewActionCoroutine(
    private val webViews: Collection<WebView>,
    private val action: (WebView) -> Unit
) {
    suspend fun run() {
        webViews.forEach { action(it) }
    }

}
