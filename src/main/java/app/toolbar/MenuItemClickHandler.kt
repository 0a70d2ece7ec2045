/*
 * Runs the model's onClick on a menu tap and reports it handled.
 */
package app.toolbar

import android.view.MenuItem

class MenuItemClickHandler(private val model: MenuItemModel): (MenuItem) -> Boolean {
    override operator fun invoke(it: MenuItem): Boolean {
        model.onClick()
        return true
    }
}
