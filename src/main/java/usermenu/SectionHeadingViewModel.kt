package usermenu

import com.blackboard.android.central.shu_uk.R
import style.MenuStyle
import util.nullIfBlank
import viewmodel.BaseViewModel

class SectionHeadingViewModel(
  title: String,
  val style: MenuStyle
) : BaseViewModel(R.layout.user_menu_section_heading_view_model) {

  /**
   * Blank titles become null, so the layout can hide the heading.
   */
  val title = title.nullIfBlank()
}
