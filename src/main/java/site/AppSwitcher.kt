/*
 * Keeps the chosen site, its menus and its theme as process-wide state in the companion.
 * Constructing an instance checks the URL and stores it. switchApp then persists it, clears app
 * data and restarts the launcher activity, so the constructor must run first. Setting a menu or
 * the theme notifies that value's listeners on the calling thread.
 */
package site

import android.content.Context
import android.content.Intent
import app.entrypoint.ClearAppDataTask
import app.tordelor.theme.SiteTheme
import app.util.AppInjector
import menus.MenuData
import privacy.audit.PreferencesProvider
import java.net.MalformedURLException
import java.net.URL

/**
 * Chooses the site the app shows: constructing one with the site's URL makes that site the
 * current one, and switchApp() then moves the running app over to it.
 */
class AppSwitcher @Throws(MalformedURLException::class) constructor(url: String) {
    /**
     * URL() throws MalformedURLException for a string with no known protocol, so a bad URL leaves
     * siteUrl unchanged.
     */
    init {
        URL(url)
        siteUrl = url
    }

    interface MenuListener {
        fun navigationMenuUpdate(menu: MenuData?)
        fun userMenuUpdate(menu: MenuData?)
    }

    companion object {
        /** The URL of the chosen site; null until a site is chosen. */
        @JvmStatic
        var siteUrl: String? = null
            /**
             * Only the constructor sets it, so every stored site has passed URL parsing.
             */
            private set

        /**
         * Stores the chosen site as LastRootServer, so later starts choose it too, clears what the
         * app kept of the site it leaves, and restarts the app's main screen in a new task.
         */
        @JvmStatic
        fun switchApp() {
            PreferencesProvider.setLastRootServer(siteUrl)
            val context = PreferencesProvider.context
            ClearAppDataTask(AppInjector.getDependencies(context))()
            // Without a launch intent for the package, the switch stops after the data is cleared
            // and nothing restarts.
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            context.startActivity(Intent.makeRestartActivityTask(launch.component))
        }

        /** Screens that show the site's menus; each is told when a menu arrives. */
        @JvmField
        val menuListeners = ArrayList<MenuListener>()

        @JvmStatic
        var navigationMenu: MenuData? = null
            set(value) {
                field = value
                // The copy lets a listener add or remove listeners during its own callback.
                menuListeners.toList().forEach { it.navigationMenuUpdate(value) }
            }

        @JvmStatic
        var userMenu: MenuData? = null
            set(value) {
                field = value
                menuListeners.toList().forEach { it.userMenuUpdate(value) }
            }

        /** The site's colours for the legacy screens; the theme listeners are told of a change. */
        @JvmStatic
        var siteTheme: SiteTheme? = null
            set(value) {
                field = value
                // Entries whose get() returns null are skipped.
                SiteTheme.themeListeners.mapNotNull { it.get() }.forEach { it.onSiteThemeUpdated() }
            }

        /** Forgets the menus and theme of the site the app leaves. */
        @JvmStatic
        fun clearState(context: Context) {
            // Going through the setters tells every listener that the menus and theme are gone.
            navigationMenu = null
            userMenu = null
            siteTheme = null
        }
    }
}
