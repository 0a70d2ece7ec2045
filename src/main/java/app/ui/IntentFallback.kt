package app.ui

import android.content.Context
import android.content.Intent
import logging.Logger

/**
 * Where an intent: URL goes when no app takes its intent: the URL's browser_fallback_url, else the
 * store page of the intent's package.
 */
class IntentFallback(private val intent: Intent, private val context: Context, private val intentUrl: String) {
    fun openFallback() {
        val url = intent.getStringExtra("browser_fallback_url")
            ?: intent.`package`?.let { "market://details?id=$it" }
            ?: return Logger.warn("No app opens $intentUrl")
        BrowserLauncher.open(context, url)
    }
}
