package content.viewmodel

class HideLoadingAction(
    private val viewModel: NavigationMenuViewModel
) : () -> Unit {

    override fun invoke() {
        // Setting this to false switches the toolbar back to the title action through
        // OpenStateObserver.
        viewModel.loadingVisible.value = false
    }
}
