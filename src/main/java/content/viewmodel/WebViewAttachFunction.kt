/*
 * Connects a WebView to a page: it enables JavaScript, DOM storage and geolocation, installs a
 * client that reports page starts and finishes and hands followed links to the tab, adds the
 * JavaScript bridge when one is made, loads the page's URL, and rewinds history whenever the page
 * asks for its first page. The client and bridge go in before loadUrl so the first load already
 * has them.
 */
package content.viewmodel

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.content.ContentRequest
import app.content.pipeline.ContentRequestPipeline
import browser.BrowserController
import browser.WebViewBrowserController
import web.SiteConfig
import app.fenrivo.JavaScriptCallbackSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** What a page hears from its web view. */
interface WebViewPage {
    /** The URL and headers the web view loads. */
    val page: SiteConfig

    fun onPageStarted(url: String)

    fun onPageFinished(url: String, title: String?, browser: BrowserController)

    /** Where the page's work runs, and its asks to show the page it was opened with. */
    val scope: CoroutineScope
    val showInitialPageRequests: Flow<Unit>
}

/**
 * Attaches a page's web view to the page: the page hears its navigation, a link the user follows
 * goes to the page's tab ([resolveLink]), the page's JavaScript bridge ([createWebContent]) joins
 * it, and the web view loads the page. The navigation-parent handler is the page's links part.
 */
class WebViewAttachFunction(
    val pipelineItem: ContentRequestPipeline,
    val createWebContent: () -> Any?,
    private val resolveLink: (ContentRequest) -> Any,
    val navigationParent: (String) -> Unit,
) : (WebView, WebViewPage) -> Unit {
    override fun invoke(webView: WebView, page: WebViewPage) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setGeolocationEnabled(true)
        webView.webViewClient = PageWebViewClient(page, resolveLink)
        createWebContent()?.let { webView.addJavascriptInterface(it, JavaScriptCallbackSink.NAME) }
        // A page without a URL loads nothing; missing headers become an empty map.
        page.page.url?.let { webView.loadUrl(it, page.page.headers.orEmpty()) }
        page.scope.launch {
            // Going back by the current index lands on entry 0: at index 3, goBackOrForward(-3)
            // shows the first page; at 0 it stays put.
            page.showInitialPageRequests.collect { webView.goBackOrForward(-webView.copyBackForwardList().currentIndex) }
        }
    }

    /** A main-frame link the user follows (GET, not a redirect unless to a login) opens through the tab. */
    class PageWebViewClient(private val page: WebViewPage, private val resolveLink: (ContentRequest) -> Any) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Subframe loads and non-GET requests such as form posts load in the web view itself.
            if (!request.isForMainFrame || request.method != "GET") return false
            // URLs that ContentRequest cannot parse also load in place.
            val contentRequest = ContentRequest.fromUrl(request.url.toString()) ?: return false
            // Redirects stay in the web view unless they lead to a page needing login.
            if (request.isRedirect && !contentRequest.renviTro.needsLogin()) return false
            resolveLink(contentRequest)
            return true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) = page.onPageStarted(url)

        override fun onPageFinished(view: WebView, url: String) = page.onPageFinished(url, view.title, WebViewBrowserController(view))
    }
}
