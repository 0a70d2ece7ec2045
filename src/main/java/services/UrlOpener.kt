/*
 * Hands a URL to the main screen activity, named by its class name string, passing the URL's
 * absolute form as the url extra.
 */
package services

import android.app.Activity
import android.content.Intent
import renvitro.MutableRenviTro

/** Opens a URL of the app in its main screen, which routes it (page, browser, plugin ...). */
object UrlOpener {
    /** A null URL opens nothing. */
    @JvmStatic
    fun open(activity: Activity, url: MutableRenviTro?) {
        if (url == null) return
        // If no activity has that class name, startActivity throws.
        activity.startActivity(
            Intent().setClassName(activity, "welbemex.tordelor.activity.ModuleActivity")
                .putExtra("url", url.absoluteUrl)
        )
    }
}
