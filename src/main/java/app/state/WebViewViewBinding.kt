/*
 * Binds a WebView and its loading view to five LiveData of the view model: background colour,
 * chrome client, content visibility, loading state and the attach function.
 */
package app.state

import android.view.View
import android.webkit.WebView
import content.viewmodel.WebViewViewModel
import welbemex.tordelor.R

class WebViewViewBinding(root: View) :
    ViewModelBinding<WebViewViewModel>(root, WebViewViewModel::class.java, 5) {
    private val webView: WebView = view(R.id.web_view)
    private val loading: View = view(R.id.web_view_loading)
    /**
     * The attach function last run, compared by identity so that a rebind never runs the same one
     * again.
     */
    private var attached: Any? = null

    override fun bind(viewModel: WebViewViewModel) {
        observe(0, viewModel.siteThemeState)?.let { root.setBackgroundColor(it.bgColor) }
        observe(1, viewModel.webChromeClient)?.let { webView.webChromeClient = it }
        // Null counts as shown, so only an explicit false hides the page, while the loading view
        // needs an explicit true.
        webView.visibility = if (observe(2, viewModel.shouldShowContent) == false) View.GONE else View.VISIBLE
        loading.visibility = if (observe(3, viewModel.isLoading) == true) View.VISIBLE else View.GONE
        webView.setDownloadListener { url, _, _, _, _ -> viewModel.downloadListener(url) }
        // The page's attach function loads the page once into this web view.
        observe(4, viewModel.attachFunction)?.takeIf { it !== attached }?.let {
            attached = it
            it(webView, viewModel)
        }
    }
}
