/*
 * Recomputes the toolbar item when the open state changes, treating a hasMenu that has not yet
 * emitted as false, which yields NoItem.
 */
package content.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.toolbar.ToolbarItem

class OpenStateObserver(
    private val navigationStateLive: MediatorLiveData<ToolbarItem>,
    private val viewModel: NavigationMenuViewModel
) : (Boolean) -> Unit {

    override fun invoke(open: Boolean) {
        navigationStateLive.value = viewModel.navigationState(viewModel.hasMenu.value == true, open)
    }
}
