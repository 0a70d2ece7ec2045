/*
 * Clears the WebView cookie store through the platform's CookieManager.
 */
package app.config

import android.content.Context
import android.webkit.CookieManager
import android.webkit.ValueCallback

/** The cookies that the app's web views and tabs share. */
object WebCookies {
    /** Removes every cookie; [callback] answers when done. Call it on the main thread. */
    fun clearCookies(context: Context, callback: ValueCallback<Boolean>) {
        // context is not used here; the CookieManager singleton serves every WebView in the
        // process.
        CookieManager.getInstance().removeAllCookies(callback)
    }
}
