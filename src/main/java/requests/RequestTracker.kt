/*
 * Logs once, at construction, the site and the base URL the provider gives at that moment; it
 * keeps neither.
 */
package requests

import logging.Logger

/**
 * Stand-in for the app's request analytics, an outside service that is not rebuilt: it only logs
 * the site whose requests would be tracked and their base URL.
 */
class RequestTracker(site: String?, baseUrlProvider: () -> String?) {
    init {
        Logger.info("Tracking requests of site $site at ${baseUrlProvider()}")
    }
}
