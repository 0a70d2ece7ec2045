/*
 * Binds the main screen's four containers to the pipeline view model's LiveData, one observed slot
 * each. Each container holds at most one child, and showChild replaces it only when the observed
 * view model changes identity, so a rebind caused by one slot leaves the other three children in
 * place.
 */
package app.state

import android.view.View
import android.view.ViewGroup
import app.content.ContentPipelineViewModel
import welbemex.tordelor.R

/** The main screen: toolbar, content, navigation menu over the content, and bottom navigation. */
class ScreenViewBinding(root: View) :
    ViewModelBinding<ContentPipelineViewModel>(root, ContentPipelineViewModel::class.java, 4) {
    private val toolbar: ViewGroup = view(R.id.screen_toolbar)
    private val content: ViewGroup = view(R.id.screen_content)
    private val navigationMenu: ViewGroup = view(R.id.screen_navigation_menu)
    private val bottomNavigation: ViewGroup = view(R.id.bottom_navigation)

    override fun bind(viewModel: ContentPipelineViewModel) {
        showChild(toolbar, observe(0, viewModel.toolbar))
        showChild(content, observe(1, viewModel.content))
        showChild(navigationMenu, observe(2, viewModel.navigationMenuState))
        showChild(bottomNavigation, observe(3, viewModel.bottomNavigation))
    }
}
