/*
 * Extracts the title from menu data, mapping null data to a null title.
 */
package content.viewmodel

import androidx.arch.core.util.Function
import app.tordelor.api.MenuData
import app.tordelor.api.MenuTitle

class MenuTitleMapper : Function<MenuData?, MenuTitle?> {

    override fun apply(menuData: MenuData?): MenuTitle? {

        return menuData?.let { data ->
            data.title
        }
    }
}
