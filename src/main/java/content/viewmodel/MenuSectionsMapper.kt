/*
 * Extracts the section list from menu data, giving an empty list rather than null when there is no
 * data.
 */
package content.viewmodel

import androidx.arch.core.util.Function
import app.tordelor.api.MenuData
import app.tordelor.api.MenuSection

class MenuSectionsMapper : Function<MenuData?, List<MenuSection>> {

    override fun apply(menuData: MenuData?): List<MenuSection> {

        return menuData?.let { data ->
            data.sections
        } ?: listOf()
    }
}
