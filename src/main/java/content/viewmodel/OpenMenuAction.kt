/*
 * A no-argument callback that opens the navigation menu by setting menuOpen to true.
 */
package content.viewmodel

class OpenMenuAction(
    private val viewModel: NavigationMenuViewModel
) : () -> Unit {

    override fun invoke() {
        // Setting this to true makes the toolbar show the close action through OpenStateObserver.
        viewModel.menuOpen.value = true
    }
}
