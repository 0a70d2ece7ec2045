package site

import android.content.Intent
import privacy.audit.PreferencesProvider
import java.net.MalformedURLException
import java.net.URL

/**
 * Chooses the site the app shows: constructing one with the site's URL makes that site the
 * current one, and switchApp() then moves the running app over to it.
 */
class AppSwitcher @Throws(MalformedURLException::class) constructor(url: String) {
    init {
        URL(url)
        siteUrl = url
    }

    companion object {
        /** The URL of the chosen site; null until a site is chosen. */
        @JvmStatic
        var siteUrl: String? = null
            private set

        /**
         * Stores the chosen site as LastRootServer, so later starts choose it too, and restarts
         * the app's main screen in a new task.
         */
        @JvmStatic
        fun switchApp() {
            PreferencesProvider.setLastRootServer(siteUrl)
            val context = PreferencesProvider.context
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            context.startActivity(Intent.makeRestartActivityTask(launch.component))
        }
    }
}
