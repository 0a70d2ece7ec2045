package content.viewmodel

import androidx.lifecycle.MediatorLiveData
import viewmodel.ItemViewModel

class ListUpdateFunction(
    val liveData: MediatorLiveData<List<ItemViewModel>>,
    val viewModel: NavigationMenuViewModel
) : (List<ItemViewModel>) -> Unit {
    override fun invoke(value: List<ItemViewModel>) {
        // Session, menu config and settings are read at call time, so the rebuilt menu pairs the
        // new items with their current values.
        liveData.setValue(
            NavigationMenuViewModel.buildMenuItems(
                viewModel,
                viewModel.session.value,
                viewModel.menuConfig.value,
                value,
                viewModel.settings.value
            )
        )
    }

}
