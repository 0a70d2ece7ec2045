/*
 * Handles the site selector and settings links in the user menu. It needs a current activity, and
 * it decides what to do by looking at the request's path.
 */
package app.entrypoint

import android.app.AlertDialog
import android.content.Intent
import app.content.ContentRequest
import site.AppSwitcher
import welbemex.tordelor.activity.SettingsActivity

/**
 * The user menu's site selector and settings links. A link to the sites API lists the sites of its
 * answer, and picking one switches the app to that site; while there are none it does nothing. The
 * settings link opens the settings screen.
 */
class SiteSelectorLinkHandler(private val deps: EntryPointDependencies) : (ContentRequest) -> Unit {
    override fun invoke(request: ContentRequest) {
        // With no activity in front, the request is dropped.
        val activity = deps.activityMonitor.currentActivity ?: return
        // A null path also fails this test, so every link other than the sites list opens
        // settings.
        if (request.renviTro.path?.endsWith("/tordelor/sites.json") != true) {
            activity.startActivity(Intent(activity, SettingsActivity::class.java))
            return
        }
        // Only sites with a URL are offered, so every entry in the list has the url that the
        // picker uses.
        val sites = deps.sitesApiResponse.value.sites.filter { it.url != null }
        if (sites.isEmpty()) return
        AlertDialog.Builder(activity)
            .setItems(sites.map { it.title ?: it.id }.toTypedArray()) { _, which ->
                AppSwitcher(sites[which].url!!)
                // The picked index refers to the filtered list, so the labels and the sites line
                // up.
                AppSwitcher.switchApp()
            }
            .show()
    }
}
