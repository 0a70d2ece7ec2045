/*
 * Observes the menu's sections and republishes the whole menu item list; the title and session
 * observers do the same, each feeding buildMenuItems its own new value plus the others as they
 * stand.
 */
package content.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.tordelor.api.MenuSection
import app.viewmodels.ListItemViewModel

class MenuSectionsObserver(
    private val menuItemsLive: MediatorLiveData<List<ListItemViewModel>>,
    private val viewModel: NavigationMenuViewModel
) : (List<MenuSection>) -> Unit {

    override fun invoke(sections: List<MenuSection>) {
        // Rebuilds the whole list with the new sections and the current session, title and config.
        menuItemsLive.value =
            viewModel.buildMenuItems(
                viewModel.session.value,
                viewModel.menuTitle.value,
                sections,
                viewModel.menuConfig.value
            )
    }
}
