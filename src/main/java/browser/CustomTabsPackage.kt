/*
 * Chooses which installed browser should host Custom Tabs: it lists the apps that handle web
 * links, keeps those that also expose the Custom Tabs service, and prefers the system default
 * among them.
 */
package browser

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Finds the browser that opens a URL in a Custom Tab. */
object CustomTabsPackage {
    private const val ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService"

    /**
     * The package of a browser that offers the Custom Tabs service: the default browser when it
     * does, else the first one that does; null when none does.
     */
    @JvmStatic
    fun find(context: Context): String? {
        val pm = context.packageManager
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
        val default = pm.resolveActivity(view, 0)?.activityInfo?.packageName
        val supporting = pm.queryIntentActivities(view, 0).map { it.activityInfo.packageName }.filter {
            pm.resolveService(Intent(ACTION_CUSTOM_TABS_CONNECTION).setPackage(it), 0) != null
        }
        // Otherwise the first capable browser in query order wins; no capable browser gives null.
        return if (default in supporting) default else supporting.firstOrNull()
    }
}
