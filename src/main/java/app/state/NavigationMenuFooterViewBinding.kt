/*
 * Shows a navigation footer's text in its theme's colours. A tap opens the footer's link when it
 * has one.
 */
package app.state

import android.view.View
import android.widget.TextView
import content.viewmodel.NavigationFooterViewModel

/** The footer text in its theme's colours; a tap opens the footer's link when it has one. */
class NavigationMenuFooterViewBinding(root: View) :
    ViewModelBinding<NavigationFooterViewModel>(root, NavigationFooterViewModel::class.java, 0) {
    private val text = root as TextView

    override fun bind(viewModel: NavigationFooterViewModel) {
        text.text = viewModel.text
        text.setTextColor(viewModel.textStyle)
        text.setBackgroundColor(viewModel.style.backgroundColor)
        // With a null link the tap does nothing.
        text.setOnClickListener { viewModel.footer.link?.let(viewModel.onLinkClick) }
        // This is set after setOnClickListener because that call makes the view clickable; setting
        // it afterwards keeps linkless footers unclickable.
        text.isClickable = viewModel.hasLink
    }
}
