/*
 * Builds and starts the intent for a native link and reports whether an activity took it.
 */
package app.launch

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import core.PluginRegistry
import renvitro.RenviTro

/**
 * Opens native links: a plugin's screen, or the URL in an app (the one _renvitro_nativeappreference
 * names, if any).
 */
object NativeUrlLauncher {
    /** False when no plugin or app takes the URL. */
    fun openNativeUrl(activity: Activity, renviTro: RenviTro): Boolean {
        val plugin = renviTro.getNativePlugin()
        val intent = if (plugin != null) {
            // A plugin name with no registered activity makes openNativeUrl return false at once.
            Intent(activity, PluginRegistry.activityPlugins[plugin]?.clazz ?: return false).setData(renviTro.internalUri)
        } else {
            // With no app parameter, setPackage(null) leaves the view intent open to any app.
            Intent(Intent.ACTION_VIEW, renviTro.externalUri)
                .setPackage(renviTro.getParameter("_renvitro_nativeappreference"))
        }
        // The resolve check avoids a start that no app can handle, and the catch covers an
        // activity that disappears between the check and the start.
        if (intent.resolveActivity(activity.packageManager) == null) return false
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
