/*
 * Holds a SearchInput with its theme and click callback for the section heading layout.
 */
package content.viewmodel

import api.SearchInput
import com.blackboard.android.central.shu_uk.R
import renvitro.RenviTro
import theme.MenuTheme
import app.viewmodels.ListItemViewModel

class NavigationSectionHeadingViewModel(
    val searchInput: SearchInput,
    val theme: MenuTheme,
    val onClick: (RenviTro) -> Unit
) : ListItemViewModel(R.layout.navigation_menu_section_heading_view_model) {

    /**
     * A null search text becomes an empty title.
     */
    val title = searchInput.text.orEmpty()
}
