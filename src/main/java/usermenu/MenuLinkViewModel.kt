/*
 * Turns a menu link into a styled list row with its title, subtitle, icon description and icon
 * URL, plus a click action.
 */
package usermenu

import app.tordelor.api.MenuLink
import com.blackboard.android.central.shu_uk.R
import app.util.KgoUrlCreator
import style.MenuStyle
import app.viewmodels.ListItemViewModel

class MenuLinkViewModel(
  menuLink: MenuLink,
  val style: MenuStyle,
  val isFirstInSection: Boolean,
  val onClick: () -> Unit
  ) : ListItemViewModel(R.layout.user_menu_section_link_view_model) {

  val title: String? = menuLink.title
  val subtitle: String? = menuLink.subtitle
  /**
   * Null when the link has no icon URL or KgoUrlCreator gives no absolute URL.
   */
  val url: String? = menuLink.iconUrl?.let { KgoUrlCreator.create(it)?.absoluteUrl }
  val iconName: String? = menuLink.iconImageDescription
}
