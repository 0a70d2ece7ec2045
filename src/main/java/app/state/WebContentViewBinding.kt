/*
 * Binds a web page container. Both children are placed with showChild on each bind, and then
 * useNativeBrowser shows or hides the browser control, which stays inflated while hidden.
 */
package app.state

import android.view.View
import android.view.ViewGroup
import content.viewmodel.WebContentViewModel
import welbemex.tordelor.R

/** One web page: the web view, and below it the browser bar when the link opens natively. */
class WebContentViewBinding(root: View) :
    ViewModelBinding<WebContentViewModel>(root, WebContentViewModel::class.java, 0) {
    private val page: ViewGroup = view(R.id.web_content_page)
    private val browserControl: ViewGroup = view(R.id.web_content_browser_control)

    override fun bind(viewModel: WebContentViewModel) {
        showChild(page, viewModel.webViewModel)
        showChild(browserControl, viewModel.internalBrowserControl)
        browserControl.visibility = if (viewModel.useNativeBrowser) View.VISIBLE else View.GONE
    }
}
