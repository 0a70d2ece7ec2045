/*
 * A service that tracks its own lifetime in a static flag and drops the session cookie when the
 * app's task is removed.
 */
package welbemex.tordelor.cookies

import android.app.Service
import android.content.Intent
import android.os.IBinder
import cookies.SessionCookies

/**
 * Runs while the app does, so that when its task is removed (the user closes the app) the session
 * cookies go with it. [isRunning] is whether it is running.
 */
class AppExitCookieCleanupService : Service() {
    override fun onCreate() {
        super.onCreate()
        isRunning = true
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Holding SessionCookies.LOCK keeps the removal from interleaving with other code that
        // holds that lock.
        synchronized(SessionCookies.LOCK) { SessionCookies.getInstance().removeSessionCookie() }
        // Stopping leads to onDestroy, which clears isRunning.
        stopSelf()
    }

    override fun onDestroy() {
        isRunning = false
        super.onDestroy()
    }

    companion object {
        @JvmField
        var isRunning = false
    }
}
