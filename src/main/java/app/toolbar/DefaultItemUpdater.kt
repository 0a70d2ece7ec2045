package app.toolbar

import androidx.lifecycle.MediatorLiveData

class DefaultItemUpdater(private val target: MediatorLiveData<ToolbarItem?>,
                         private val viewModel: ToolbarViewModel): (ToolbarItem?) -> Unit {

    /**
     * Both null and NoItem fall back to the current selected item.
     */
    override operator fun invoke(value: ToolbarItem?) {
        val first = if (value != null) value else NoItem
        // For example, a null value leads to selectedItem.value being posted.
        val second = if (first == NoItem) viewModel.selectedItem.value else first
        target.value = second
    }
}
