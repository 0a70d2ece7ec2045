/*
 * Observes the menu title and republishes the full list from buildMenuItems, so a title change
 * alone rebuilds every item; the other inputs are read from the view model at that moment.
 */
package content.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.tordelor.api.MenuTitle
import app.viewmodels.ListItemViewModel

class MenuTitleObserver(
    private val menuItemsLive: MediatorLiveData<List<ListItemViewModel>>,
    private val viewModel: NavigationMenuViewModel
) : (MenuTitle?) -> Unit {

    override fun invoke(title: MenuTitle?) {

        // Rebuilds the list with the new title and the current session, sections and config
        // values.
        menuItemsLive.value =
            viewModel.buildMenuItems(
                viewModel.session.value,
                title, viewModel.menuSections.value,
                viewModel.menuConfig.value
            )
    }
}
