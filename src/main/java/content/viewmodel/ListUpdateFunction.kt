package content.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.viewmodels.ListItemViewModel

class ListUpdateFunction(
    val liveData: MediatorLiveData<List<ListItemViewModel>>,
    val viewModel: NavigationMenuViewModel
) : (List<ListItemViewModel>) -> Unit {
    override fun invoke(value: List<ListItemViewModel>) {
        // Session, menu config and title are read at call time, so the rebuilt menu pairs the
        // new items with their current values.
        liveData.setValue(
            NavigationMenuViewModel.buildMenuItems(
                viewModel,
                viewModel.session.value,
                viewModel.menuConfig.value,
                value,
                viewModel.menuTitle.value
            )
        )
    }

}
