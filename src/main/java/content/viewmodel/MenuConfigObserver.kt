/*
 * Recomputes the menu rows each time the menu config changes.
 */
package content.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.tordelor.api.MenuConfig
import app.viewmodels.ListItemViewModel

class MenuConfigObserver(
    private val menuItemsLive: MediatorLiveData<List<ListItemViewModel>>,
    private val viewModel: NavigationMenuViewModel
) : (MenuConfig?) -> Unit {

    override fun invoke(config: MenuConfig?) {

        // Session, title and sections are read as current values and may still be null if their
        // sources have not emitted; a null session yields an empty list.
        menuItemsLive.value =
            viewModel.buildMenuItems(
                viewModel.session.value,
                viewModel.menuTitle.value,
                viewModel.menuSections.value,
                config
            )
    }
}
