/*
 * Binds the navigation menu's RecyclerView to two LiveData slots. Slot 0 switches its visibility,
 * and slot 1 supplies the rows through the diffing adapter of showItems.
 */
package app.state

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import content.viewmodel.NavigationMenuViewModel

/** The navigation menu's rows, shown while the menu is open. */
class NavigationMenuViewBinding(root: View) :
    ViewModelBinding<NavigationMenuViewModel>(root, NavigationMenuViewModel::class.java, 2) {
    private val rows = root as RecyclerView

    override fun bind(viewModel: NavigationMenuViewModel) {
        // Only an explicit true shows the rows; a null value, before the LiveData is set, hides
        // them just as false does.
        rows.visibility = if (observe(0, viewModel.menuOpen) == true) View.VISIBLE else View.GONE
        showItems(rows, observe(1, viewModel.menuItemsLive).orEmpty())
    }
}
