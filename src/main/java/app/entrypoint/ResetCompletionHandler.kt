/*
 * A no-argument callback run after a reset: it writes the cleared WebView cookie state to storage,
 * then logs the reset.
 */
package app.entrypoint

import android.webkit.CookieManager
import logging.Logger

/** Runs when a reset has cleared all cookies: the empty cookie store is written to disk. */
class ResetCompletionHandler(private val dependencies: EntryPointDependenciesImpl) : () -> Unit {
    override fun invoke() {
        CookieManager.getInstance().flush()
        Logger.info("app data reset")
    }
}
