/*
 * Holds a styled section heading row, with its title passed through nullIfBlank before it is
 * stored.
 */
package usermenu

import com.blackboard.android.central.shu_uk.R
import style.MenuStyle
import util.nullIfBlank
import app.viewmodels.ListItemViewModel

class SectionHeadingViewModel(
  title: String,
  val style: MenuStyle
) : ListItemViewModel(R.layout.user_menu_section_heading_view_model) {

  val title = title.nullIfBlank()
}
