/*
 * A no-argument callback that closes the navigation menu by writing false to menuOpen.
 */
package content.viewmodel

class CloseMenuAction(
    private val viewModel: NavigationMenuViewModel
) : () -> Unit {

    override fun invoke() {
        // Setting this to false switches the toolbar back to the title action through
        // OpenStateObserver.
        viewModel.menuOpen.value = false
    }
}
