/*
 * Holds a theme and the heading passed through nullIfBlank, for the section header layout.
 */
package content.viewmodel

import com.blackboard.android.central.shu_uk.R
import theme.MenuTheme
import util.nullIfBlank
import app.viewmodels.ListItemViewModel

class NavigationSectionHeaderViewModel(heading: String?, val theme: MenuTheme) :
    ListItemViewModel(R.layout.navigation_menu_section_header_view_model) {

    val title = heading.nullIfBlank()
}
