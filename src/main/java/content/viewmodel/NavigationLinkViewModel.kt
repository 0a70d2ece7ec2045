/*
 * Holds one menu link, its theme and its click callback for the link row layout.
 */
package content.viewmodel

import app.tordelor.api.MenuLink
import com.blackboard.android.central.shu_uk.R
import renvitro.AppUrlConfig
import renvitro.RenviTro
import theme.MenuTheme
import app.viewmodels.ListItemViewModel

class NavigationLinkViewModel(val menuLink: MenuLink, val theme: MenuTheme, val onClick: (RenviTro) -> Unit) :
    ListItemViewModel(R.layout.navigation_menu_link_view_model) {

    /**
     * The config is built on the first read of link.value, so KgoUrlCreator only needs to be ready
     * by then; a null result is cached, while a thrown exception is not.
     */
    val link: Lazy<AppUrlConfig?> = lazy(CreateRenviTroFunction(this))

    val iconDescription = menuLink.iconImageDescription
    val title = menuLink.title
    val subtitle = menuLink.subtitle

}
