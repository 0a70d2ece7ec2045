/*
 * When the selected item changes, the navigation menu's item wins unless it is null or NoItem;
 * otherwise the selected item passes through.
 */
package app.toolbar

import androidx.lifecycle.MediatorLiveData

class SelectedItemUpdater(private val target: MediatorLiveData<ToolbarItem?>,
                          private val viewModel: ToolbarViewModel): (ToolbarItem?) -> Unit {

    override operator fun invoke(selectedItem: ToolbarItem?) {
        val menuItem = viewModel.navigationMenu.value ?: NoItem
        target.value = if (menuItem != NoItem) menuItem else selectedItem
    }

}
