/*
 * Passes a non-null, non-NoItem navigation item to the merged target; null or NoItem falls back to
 * the view model's selected item.
 */
package app.toolbar

import androidx.lifecycle.MediatorLiveData

class DefaultItemUpdater(private val target: MediatorLiveData<ToolbarItem?>,
                         private val viewModel: ToolbarViewModel): (ToolbarItem?) -> Unit {

    override operator fun invoke(value: ToolbarItem?) {
        val item = value ?: NoItem
        target.value = if (item == NoItem) viewModel.selectedItem.value else item
    }
}
