/*
 * Binds the user-menu popup from a view model that has no LiveData (zero slots), so it redraws
 * only when a new view model is set. It applies the background and title colours from the style,
 * hides a null or blank title, and diffs the items into the list through showItems.
 */
package app.state

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import usermenu.UserMenuViewModel
import welbemex.tordelor.R

/** The user-menu popup: its title over its rows. */
class UserMenuViewBinding(root: View) :
    ViewModelBinding<UserMenuViewModel>(root, UserMenuViewModel::class.java, 0) {
    private val title: TextView = view(R.id.user_menu_title)
    private val rows: RecyclerView = view(R.id.user_menu_items)

    override fun bind(viewModel: UserMenuViewModel) {
        root.setBackgroundColor(viewModel.style.backgroundColor)
        title.text = viewModel.title
        title.setTextColor(viewModel.style.textColor)
        title.visibility = if (viewModel.title.isNullOrBlank()) View.GONE else View.VISIBLE
        showItems(rows, viewModel.items)
    }
}
