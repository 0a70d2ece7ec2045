/*
 * Maps menu data to true when present and to false when null.
 */
package content.viewmodel

import androidx.arch.core.util.Function
import app.tordelor.api.MenuData

class HasMenuMapper : Function<MenuData?, Boolean> {

    override fun apply(menuData: MenuData?): Boolean {

        return menuData?.let { data ->
            true
        } ?: false
    }
}
