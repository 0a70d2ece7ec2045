/*
 * Binds the user menu's close item: the root TextView shows the title, a tap calls onClick, and no
 * value is observed.
 */
package app.state

import android.view.View
import android.widget.TextView
import usermenu.CloseMenuItemViewModel

class CloseUserMenuViewBinding(root: View) :
    ViewModelBinding<CloseMenuItemViewModel>(root, CloseMenuItemViewModel::class.java, 0) {
    private val title = root as TextView

    override fun bind(viewModel: CloseMenuItemViewModel) {
        title.text = viewModel.title
        title.setOnClickListener { viewModel.onClick() }
    }
}
