/*
 * Observes whether the menu is available and republishes the toolbar's navigation state, combining
 * that flag with the view model's current open state.
 */
package content.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.toolbar.ToolbarItem

class HasMenuObserver(
    private val navigationStateLive: MediatorLiveData<ToolbarItem>,
    private val viewModel: NavigationMenuViewModel
) : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        // A menuOpen value that is not yet set counts as false, meaning closed.
        navigationStateLive.value =
            viewModel.navigationState(enabled, viewModel.menuOpen.value == true)
    }
}
