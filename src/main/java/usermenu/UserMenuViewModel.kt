/*
 * Flattens a user menu into the rows its layout lists: each section's optional heading and its
 * links, then an optional close row, then an optional footer.
 */
package usermenu

import app.tordelor.api.MenuLink
import api.UserMenu
import com.blackboard.android.central.shu_uk.R
import resources.ResourceProvider
import style.MenuStyle
import util.nullIfBlank
import app.viewmodels.ListItemViewModel

class UserMenuViewModel(
  val resourceProvider: ResourceProvider,
  val userMenu: UserMenu,
  val style: MenuStyle,
  val showCloseButton: Boolean,
  val onClickLink: (MenuLink) -> Unit,
  val onClose: () -> Unit,
  val footer: ListItemViewModel?
) : ListItemViewModel(R.layout.user_menu_view_model) {

  val title = userMenu.title
  val items: List<ListItemViewModel>


  init {
    // Each section contributes its heading (if titled) followed by its links
    val menuItems = userMenu.sections.flatMap { section ->
      val heading = section.title.nullIfBlank()?.let { listOf<ListItemViewModel>(SectionHeadingViewModel(it, style)) } ?: emptyList<ListItemViewModel>()

      val sectionItems = section.links.mapIndexed { index, menuLink ->
        MenuLinkViewModel(menuLink, style, index == 0 && !section.title.isNullOrBlank()) {
          // The menu closes before the link's action runs.
          onClose()
          onClickLink(menuLink)
        }
      }
      heading + sectionItems
    }
    val menuItemsWithClose = when {
      // When the menu has no close title, the close_menu string is used.
      showCloseButton -> menuItems + CloseMenuItemViewModel(userMenu.closeTitle ?: resourceProvider.getString(R.string.close_menu), onClose)
      else -> menuItems
    }
    val menuItemsWithFooter = menuItemsWithClose + (footer?.let { listOf(it) } ?: emptyList<ListItemViewModel>())

    // E.g. a titled section with 2 links, an untitled one with 1, a close row and a footer give 6
    // rows: heading, 3 links, close, footer.
    items = menuItemsWithFooter
  }
}
