/*
 * One toolbar menu entry: its title, an optional icon (a drawable resource and an optional image
 * URL), an optional badge and a click action.
 */
package app.toolbar

import androidx.annotation.DrawableRes
import color.ThemeColorOption

open class MenuItemModel(val title: String,
                    val icon: IconInfo?,
                    val badge: ThemeColorOption?,
                    onClick: () -> Unit) {

    data class IconInfo(@DrawableRes val drawableId: Int, val imageUrl: String?)

    val presentationType = 1

    val onClick: () -> Unit = onClick
}
