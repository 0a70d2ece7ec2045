/*
 * Combines a web view model, a browser control bar and a content item into one list item,
 * forwarding every WebContent member to the web view model.
 */
package content.viewmodel

import com.blackboard.android.central.shu_uk.R
import app.viewmodels.ListItemViewModel
import renvitro.RenviTro
import app.content.WebContent

class WebContentViewModel(
    val webViewModel: WebViewViewModel,
    val internalBrowserControl: InternalBrowserControlViewModel,
    val content: RenviTro,
) : ListItemViewModel(R.layout.web_content_view_model), WebContent by webViewModel {
    /**
     * True only for "web" items whose _renvitro_nativebrowser parameter is anything other than
     * "internal_page", including null.
     */
    val useNativeBrowser = content.isType("web")
            && content.getParameter("_renvitro_nativebrowser") != "internal_page"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class. The control bar is left out of both equality and the
        // hash.
        if (javaClass != other?.javaClass) return false

        other as WebContentViewModel

        if (webViewModel != other.webViewModel) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = webViewModel.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }
}
