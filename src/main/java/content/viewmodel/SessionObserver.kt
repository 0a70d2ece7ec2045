/*
 * Observes the menu session, a MenuTheme that may be null, and pushes a freshly built item list; a
 * session change therefore rebuilds every item, with the other inputs read as they stand.
 */
package content.viewmodel

import androidx.lifecycle.MediatorLiveData
import theme.MenuTheme
import app.viewmodels.ListItemViewModel

class SessionObserver(
    private val menuItemsLive: MediatorLiveData<List<ListItemViewModel>>,
    private val viewModel: NavigationMenuViewModel
) : (MenuTheme?) -> Unit {

    override fun invoke(session: MenuTheme?) {

        // Rebuilds the whole list from the new session plus the current title, sections and config
        // values.
        menuItemsLive.value =
            viewModel.buildMenuItems(
                session,
                viewModel.menuTitle.value,
                viewModel.menuSections.value,
                viewModel.menuConfig.value
            )
    }
}
