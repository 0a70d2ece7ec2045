/*
 * Starts an outside activity for a URL: the mailto, sms and smsto schemes use ACTION_SENDTO and
 * every other URL uses ACTION_VIEW; launch is the same call under a second name.
 */
package app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import logging.Logger

/**
 * Opens a URL in the system browser (or the app that handles its scheme); mail and text-message
 * links go to a mail or messaging app (ACTION_SENDTO).
 */
object BrowserLauncher {
    /** A null URL, or one no app can open, is only logged. */
    @JvmStatic
    fun open(context: Context, url: String?) {
        if (url == null) return
        val uri = Uri.parse(url)
        val action = if (uri.scheme in setOf("mailto", "sms", "smsto")) Intent.ACTION_SENDTO else Intent.ACTION_VIEW
        val intent = Intent(action, uri)
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only the case where no app matches is caught; other exceptions from startActivity
            // reach the caller.
            Logger.warn("No app opens $url")
        }
    }

    @JvmStatic
    fun launch(context: Context, url: String?) = open(context, url)
}
