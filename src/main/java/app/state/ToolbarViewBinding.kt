package app.state

import android.view.MenuItem
import android.view.View
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import app.toolbar.MenuItemClickHandler
import app.toolbar.NoItem
import app.toolbar.ToolbarViewModel

/**
 * The toolbar: title, the navigation item as its navigation icon, and the menu items while the
 * menu is visible.
 */
class ToolbarViewBinding(root: View) :
    ViewModelBinding<ToolbarViewModel>(root, ToolbarViewModel::class.java, 4) {
    private val toolbar = root as Toolbar

    override fun bind(viewModel: ToolbarViewModel) {
        toolbar.title = observe(0, viewModel.title)
        val item = observe(1, viewModel.resultItem)
        toolbar.navigationIcon = if (item == null || item == NoItem) null else DrawerArrowDrawable(toolbar.context)
        toolbar.setNavigationOnClickListener { item?.action?.invoke() }
        toolbar.menu.clear()
        val menuItems = observe(3, viewModel.menuItems).orEmpty()
        if (observe(2, viewModel.menuVisible) != true) return
        for (model in menuItems) {
            toolbar.menu.add(model.title).apply {
                model.icon?.let { setIcon(it.drawableId) }
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                setOnMenuItemClickListener(MenuItemClickHandler(model)::invoke)
            }
        }
    }
}
