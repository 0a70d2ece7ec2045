/*
 * Binds one user-menu link row. Its four child views are looked up once by id. On every bind the
 * row's colours, texts, Picasso-loaded icon and click handler are set again from the view model.
 */
package app.state

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import usermenu.MenuLinkViewModel
import welbemex.tordelor.R

/** A user-menu link: icon, title and subtitle, with a divider above all but a section's first. */
class UserMenuSectionLinkViewBinding(root: View) :
    ViewModelBinding<MenuLinkViewModel>(root, MenuLinkViewModel::class.java, 0) {
    private val divider: View = view(R.id.user_menu_link_divider)
    private val icon: ImageView = view(R.id.user_menu_link_icon)
    private val title: TextView = view(R.id.user_menu_link_title)
    private val subtitle: TextView = view(R.id.user_menu_link_subtitle)

    override fun bind(viewModel: MenuLinkViewModel) {
        root.setBackgroundColor(viewModel.style.backgroundColor)
        divider.visibility = if (viewModel.isFirstInSection) View.GONE else View.VISIBLE
        // The icon shows only when there is an image URL to load.
        icon.visibility = if (viewModel.url == null) View.GONE else View.VISIBLE
        icon.contentDescription = viewModel.iconName
        viewModel.url?.let { Picasso.get().load(it).into(icon) }
        title.text = viewModel.title
        title.setTextColor(viewModel.style.linkColor)
        subtitle.text = viewModel.subtitle
        subtitle.setTextColor(viewModel.style.textColor)
        // The subtitle hides for null, empty or whitespace-only text, while the title row is
        // always shown.
        subtitle.visibility = if (viewModel.subtitle.isNullOrBlank()) View.GONE else View.VISIBLE
        // The listener is replaced on each bind, so a tap reaches the view model bound last.
        root.setOnClickListener { viewModel.onClick() }
    }
}
