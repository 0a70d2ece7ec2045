/*
 * Sets a TextView root from a navigation section header view model, and a null title hides the
 * whole row with GONE so that it takes no space.
 */
package app.state

import android.view.View
import android.widget.TextView
import content.viewmodel.NavigationSectionHeaderViewModel

class NavigationMenuSectionHeaderViewBinding(root: View) :
    ViewModelBinding<NavigationSectionHeaderViewModel>(root, NavigationSectionHeaderViewModel::class.java, 0) {
    private val title = root as TextView

    override fun bind(viewModel: NavigationSectionHeaderViewModel) {
        title.text = viewModel.title
        title.visibility = if (viewModel.title == null) View.GONE else View.VISIBLE
    }
}
