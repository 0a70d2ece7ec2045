/*
 * Covers the browser bar's back, forward and open-outside actions for a page:
 * EmptyBrowserController answers false and does nothing, while WebViewBrowserController forwards
 * to a WebView's own history and opens its current URL in another app with ACTION_VIEW.
 */
package browser

import android.webkit.WebView
import android.content.Intent
import android.net.Uri

/** The page's browser, as the browser bar drives it. */
interface BrowserController {
    fun canGoBack(): Boolean
    fun canGoForward(): Boolean
    fun canOpenExternally(): Boolean
    fun goBack()
    fun goForward()
    fun openExternally()
}

/** No page: nothing to do. */
object EmptyBrowserController : BrowserController {
    override fun canGoBack() = false
    override fun canGoForward() = false
    override fun canOpenExternally() = false
    override fun goBack() = Unit
    override fun goForward() = Unit
    override fun openExternally() = Unit
}

/** A page's web view as its browser. */
class WebViewBrowserController(private val webView: WebView) : BrowserController {
    override fun canGoBack() = webView.canGoBack()
    override fun canGoForward() = webView.canGoForward()
    override fun canOpenExternally() = webView.url != null
    override fun goBack() = webView.goBack()
    override fun goForward() = webView.goForward()
    override fun openExternally() {
        // Does nothing when the WebView has no URL, matching canOpenExternally returning false.
        val url = webView.url ?: return
        // NEW_TASK is set because the WebView's context need not be an activity.
        webView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
