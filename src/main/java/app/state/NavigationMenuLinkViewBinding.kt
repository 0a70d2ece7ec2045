/*
 * Binds a navigation menu link row: title, an optional subtitle and the icon's description for
 * accessibility.
 */
package app.state

import android.view.View
import android.widget.TextView
import content.viewmodel.NavigationLinkViewModel
import welbemex.tordelor.R

/** A menu link row: title and subtitle; a tap opens the link's URL. */
class NavigationMenuLinkViewBinding(root: View) :
    ViewModelBinding<NavigationLinkViewModel>(root, NavigationLinkViewModel::class.java, 0) {
    private val title: TextView = view(R.id.menu_link_title)
    private val subtitle: TextView = view(R.id.menu_link_subtitle)

    override fun bind(viewModel: NavigationLinkViewModel) {
        title.text = viewModel.title
        subtitle.text = viewModel.subtitle
        // A null or blank subtitle is hidden with GONE, so it takes no space in the row.
        subtitle.visibility = if (viewModel.subtitle.isNullOrBlank()) View.GONE else View.VISIBLE
        root.contentDescription = viewModel.iconDescription
        // The link is read when the row is tapped, not when it is bound; a null link does nothing.
        root.setOnClickListener { viewModel.link.value?.let(viewModel.onClick) }
    }
}
