package requests

import logging.Logger

/**
 * The app's request analytics, kept to a log line: it logs the site whose requests are tracked
 * and their base URL.
 */
class RequestTracker(site: String?, baseUrlProvider: () -> String?) {
    init {
        Logger.info("Tracking requests of site $site at ${baseUrlProvider()}")
    }
}
