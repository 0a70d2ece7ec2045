package tracking

import android.app.Application
import logging.Logger

/**
 * The app's session analytics, kept to a log line: it logs that a session of the app started.
 */
class SessionTracker(application: Application) {
    init {
        Logger.info("Session started: ${application.packageName}")
    }
}
