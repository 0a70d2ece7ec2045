/*
 * Sets a user-menu section heading's TextView from its view model: the title, the text colour from
 * its style, and GONE when the title is null so the heading takes no space.
 */
package app.state

import android.view.View
import android.widget.TextView
import usermenu.SectionHeadingViewModel

class UserMenuSectionHeadingViewBinding(root: View) :
    ViewModelBinding<SectionHeadingViewModel>(root, SectionHeadingViewModel::class.java, 0) {
    private val title = root as TextView

    override fun bind(viewModel: SectionHeadingViewModel) {
        title.text = viewModel.title
        title.setTextColor(viewModel.style.textColor)
        title.visibility = if (viewModel.title == null) View.GONE else View.VISIBLE
    }
}
