/*
 * Sets a TextView root to a navigation section heading's title. It never changes visibility, so a
 * null title leaves the row visible but with no text.
 */
package app.state

import android.view.View
import android.widget.TextView
import content.viewmodel.NavigationSectionHeadingViewModel

class NavigationMenuSectionHeadingViewBinding(root: View) :
    ViewModelBinding<NavigationSectionHeadingViewModel>(root, NavigationSectionHeadingViewModel::class.java, 0) {
    private val title = root as TextView

    override fun bind(viewModel: NavigationSectionHeadingViewModel) {
        title.text = viewModel.title
    }
}
