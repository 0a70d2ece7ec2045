/*
 * Prepares a themed menu footer for its layout: the footer's HTML text is parsed in compact mode,
 * and the text colour becomes the link colour when the footer has a link.
 */
package content.viewmodel

import android.text.Html
import com.blackboard.android.central.shu_uk.R
import renvitro.RenviTro
import app.viewmodels.ListItemViewModel

class NavigationFooterViewModel(
    themedFooter: ThemedMenuFooter,
    val onLinkClick: (RenviTro) -> Unit
) : ListItemViewModel(R.layout.navigation_menu_footer_view_model) {

    val footer = themedFooter.menuFooter
    val style = themedFooter.theme
    /**
     * Null footer text leaves text null.
     */
    val text = footer.text?.let {
        Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT)
    }
    val hasLink = footer.link != null
    val textStyle = if (hasLink) style.linkColor else style.textColor
}
