/*
 * Rebuilds a Toolbar from its view model's LiveData on each bind: the title, a logo loaded with
 * Picasso, the navigation icon, the menu entries and a reload entry. The menu is cleared and
 * rebuilt every time, so each entry's click handler is bound again. A tap on the navigation button
 * runs the result item's action when there is one, and back() otherwise.
 */
package app.state

import android.view.MenuItem
import android.view.View
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import app.toolbar.MenuIconTarget
import app.toolbar.MenuItemClickHandler
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.toolbar.NoItem
import app.toolbar.ToolbarViewModel
import welbemex.tordelor.R

/**
 * The toolbar: title; the navigation item as its navigation icon, or a back arrow while the tab
 * has pages to go back to; the menu items while the menu is visible, the page actions and reload.
 */
class ToolbarViewBinding(root: View) :
    ViewModelBinding<ToolbarViewModel>(root, ToolbarViewModel::class.java, 8) {
    private val toolbar = root as Toolbar

    /** Shows the loaded toolbar image as the toolbar's logo; kept here, as Picasso holds it weakly. */
    private val logo = object : Target {
        // URL of the logo last requested; bind compares the observed image with it so that an
        // unchanged image is not loaded again.
        var url: String? = null
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            toolbar.logo = BitmapDrawable(toolbar.resources, bitmap)
        }
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    override fun bind(viewModel: ToolbarViewModel) {
        toolbar.title = observe(0, viewModel.title)
        val image = observe(7, viewModel.image)
        // Example: a rebind with the same URL skips this block. A new URL clears the old logo
        // before loading, and a null URL only clears it.
        if (image != logo.url) {
            logo.url = image
            toolbar.logo = null
            image?.let { Picasso.get().load(it).into(logo) }
        }
        // NoItem counts as no item, so the back-arrow and no-icon cases below apply.
        val item = observe(1, viewModel.resultItem)?.takeIf { it != NoItem }
        // A missing stack size counts as 0, so without an item the navigation icon stays hidden
        // until the tab holds at least two pages.
        val canGoBack = (observe(4, viewModel.stackSize) ?: 0) > 1
        toolbar.navigationIcon = when {
            item != null -> DrawerArrowDrawable(toolbar.context)
            // Progress 1 draws the drawer arrow as a back arrow, and the default 0 draws the
            // three-line icon.
            canGoBack -> DrawerArrowDrawable(toolbar.context).apply { progress = 1f }
            else -> null
        }
        // When there is no item, or its action is null, the tap calls back(). The listener is set
        // even when no icon is shown.
        toolbar.setNavigationOnClickListener { item?.action?.invoke() ?: viewModel.back() }
        toolbar.menu.clear()
        val menuItems = observe(3, viewModel.menuItems).orEmpty()
        val actions = observe(5, viewModel.actions).orEmpty()
        // Menu items come before the page actions while the menu is visible; otherwise only the
        // actions are shown.
        val models = if (observe(2, viewModel.menuVisible) == true) menuItems + actions else actions
        for (model in models) {
            toolbar.menu.add(model.title).apply {
                model.icon?.let { setIcon(it.drawableId) }
                // The user's image replaces the bundled icon once loaded; the toolbar keeps the target.
                model.icon?.imageUrl?.let { url ->
                    val target = MenuIconTarget(toolbar as welbemex.tordelor.views.Toolbar, this, false)
                    // The tag gives the target a strong reference, since Picasso holds its targets
                    // only weakly.
                    toolbar.setTag(R.id.toolbar_user_menu_picasso_target, target)
                    Picasso.get().load(url).into(target)
                }
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                setOnMenuItemClickListener(MenuItemClickHandler(model)::invoke)
            }
        }
        // Added after all other entries, so reload is the last one. The click counts as handled
        // only if tryEmit accepts the request.
        toolbar.menu.add(R.string.reload).setOnMenuItemClickListener { viewModel.reloadRequests.tryEmit(Unit) }
    }
}
