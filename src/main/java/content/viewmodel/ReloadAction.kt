/*
 * Callable that reloads the view model's content; used as the update prompt's action.
 */
package content.viewmodel

class ReloadAction(
    private val viewModel: WebViewViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.loadContent()
    }
}
