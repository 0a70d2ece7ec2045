package util

import app.toolbar.MenuItemModel

/** A toolbar item as the toolbar's menu items show it: a list of it alone. */
fun toDisplayValue(item: MenuItemModel) = listOf(item)
