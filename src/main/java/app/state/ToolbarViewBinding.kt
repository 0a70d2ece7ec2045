package app.state

import android.view.MenuItem
import android.view.View
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import app.toolbar.MenuItemClickHandler
import app.toolbar.NoItem
import app.toolbar.ToolbarViewModel
import welbemex.tordelor.R

/**
 * The toolbar: title; the navigation item as its navigation icon, or a back arrow while the tab
 * has pages to go back to; the menu items while the menu is visible, the page actions and reload.
 */
class ToolbarViewBinding(root: View) :
    ViewModelBinding<ToolbarViewModel>(root, ToolbarViewModel::class.java, 6) {
    private val toolbar = root as Toolbar

    override fun bind(viewModel: ToolbarViewModel) {
        toolbar.title = observe(0, viewModel.title)
        val item = observe(1, viewModel.resultItem)?.takeIf { it != NoItem }
        val canGoBack = (observe(4, viewModel.stackSize) ?: 0) > 1
        toolbar.navigationIcon = when {
            item != null -> DrawerArrowDrawable(toolbar.context)
            canGoBack -> DrawerArrowDrawable(toolbar.context).apply { progress = 1f }
            else -> null
        }
        toolbar.setNavigationOnClickListener { item?.action?.invoke() ?: viewModel.back() }
        toolbar.menu.clear()
        val menuItems = observe(3, viewModel.menuItems).orEmpty()
        val actions = observe(5, viewModel.actions).orEmpty()
        val models = if (observe(2, viewModel.menuVisible) == true) menuItems + actions else actions
        for (model in models) {
            toolbar.menu.add(model.title).apply {
                model.icon?.let { setIcon(it.drawableId) }
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                setOnMenuItemClickListener(MenuItemClickHandler(model)::invoke)
            }
        }
        toolbar.menu.add(R.string.reload).setOnMenuItemClickListener { viewModel.reloadRequests.tryEmit(Unit) }
    }
}
