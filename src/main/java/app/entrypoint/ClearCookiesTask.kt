/*
 * The scope argument is unused. invoke returns once removeSessionCookies has been issued, while
 * CookieManager reports completion later through callback.
 */
package app.entrypoint

import android.webkit.CookieManager
import app.preferences.Callback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Removes the session cookies on the main thread; [callback] answers when done. */
class ClearCookiesTask(private val callback: Callback) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = withContext(Dispatchers.Main) {
        CookieManager.getInstance().removeSessionCookies(callback)
    }
}
