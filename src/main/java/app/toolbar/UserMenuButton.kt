/*
 * A MenuItemModel for the toolbar's user button. It passes a null name on as an empty title, and
 * Icon is the IconInfo constructor, exposed under the button.
 */
package app.toolbar

import color.ThemeColorOption

/** The toolbar's user button: the user's name (none is shown as empty), icon and badge; a tap opens the user menu. */
class UserMenuButton(title: String?, icon: IconInfo, badge: ThemeColorOption?, onClick: () -> Unit) :
    MenuItemModel(title.orEmpty(), icon, badge, onClick) {
    companion object {
        /** The button's icon: the bundled drawable, and the user's image URL when there is one. */
        val Icon = MenuItemModel::IconInfo
    }
}
