/*
 * Waits for the menu body, reads it with MenusParser, converts the part for the type into the
 * drawer's MenuData and posts it to AppSwitcher.
 */
package requests

import android.os.Handler
import api.UserMenu
import android.os.Looper
import app.tordelor.api.MenusParser
import app.util.AppInjector
import kotlinx.coroutines.runBlocking
import logging.Logger
import menus.MenuData
import site.AppSwitcher

/**
 * Fetches one of the current site's menus ("navigation" or "user") through the site API and hands
 * it to AppSwitcher on the main thread.
 */
class MenuRequest(private val type: String) {
    /** Blocks: call it off the main thread. A menu that does not arrive is only logged. */
    fun send() {
        val api = AppInjector.getDependencies(AppInjector.context()).apiClient
        // For example, user gives usermenu and navigation gives navigationmenu.
        val name = "${type}menu"
        val body = runBlocking { api.requestApi(name) }
        // The body is wrapped under its own name as a JSON key so the parser finds it; a missing
        // body or a parse failure leaves null.
        val menus = body?.let { runCatching { MenusParser("""{"$name":$it}""") }.getOrNull() }
        // Any type other than user reads the navigation menu.
        val menu = if (type == "user") menus?.user?.let(::userMenu) else menus?.navigation?.let(::navigationMenu)
        if (menu == null) {
            Logger.warn("no $type menu")
            return
        }
        // The field is set later, on the main thread.
        Handler(Looper.getMainLooper()).post {
            if (type == "user") AppSwitcher.userMenu = menu else AppSwitcher.navigationMenu = menu
        }
    }

    companion object {
        /** The drawer's menus of the site API's menus answer. */
        fun userMenu(user: UserMenu) = MenuData(user.title, user.shortTitle, user.iconUrl, user.sections.flatMap { it.links })

        fun navigationMenu(nav: app.tordelor.api.MenuData) =
            MenuData(nav.title?.title, nav.title?.shortTitle, null, nav.sections.flatMap { it.items })
    }
}
