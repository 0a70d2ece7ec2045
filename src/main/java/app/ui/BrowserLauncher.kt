package app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import logging.Logger

/** Opens a URL in the system browser (or the app that handles its scheme). */
object BrowserLauncher {
    /** A null URL, or one no app can open, is only logged. */
    @JvmStatic
    fun open(context: Context, url: String?) {
        if (url == null) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.warn("No app opens $url")
        }
    }

    @JvmStatic
    fun launch(context: Context, url: String?) = open(context, url)
}
