/*
 * Returns each menu unchanged; it never gives null, though its return type allows it.
 */
package menu

import androidx.arch.core.util.Function
import app.tordelor.api.MenuData

/** Hands each navigation menu on as it came: every menu that arrives is shown. */
class MenuDataMapper : Function<MenuData, MenuData?> {
    override fun apply(input: MenuData): MenuData? = input
}
