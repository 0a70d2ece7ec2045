/*
 * Logs once per instance, at construction, naming the application's package; it has no methods.
 */
package tracking

import android.app.Application
import logging.Logger

/**
 * Stand-in for the app's session analytics, an outside service that is not rebuilt: it only logs
 * that a session of the app started.
 */
class SessionTracker(application: Application) {
    init {
        Logger.info("Session started: ${application.packageName}")
    }
}
