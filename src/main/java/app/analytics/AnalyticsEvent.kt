/*
 * Describes navigation-link taps as analytics events and reports them through a tracker that
 * writes enabled events to the debug log. The caller passes the enabled flag separately from the
 * event's own settings.
 */
package app.analytics

import logging.Logger

/** The site's analytics settings; tracking is off while [isEnabled] is unknown (null). */
class AnalyticsSettings(val isEnabled: Boolean?)

/** What the app reports to analytics: a tapped navigation link, its title and whether it leaves the site. */
sealed class AnalyticsEvent(val title: String, val linkKind: String, val settings: AnalyticsSettings) {
    class PrimaryLink(title: String, linkKind: String, settings: AnalyticsSettings) : AnalyticsEvent(title, linkKind, settings)
    class SecondaryLink(title: String, linkKind: String, settings: AnalyticsSettings) : AnalyticsEvent(title, linkKind, settings)
}

/** Stand-in for the analytics service, which is not here: an enabled event is only logged. */
object AnalyticsTracker {
    fun track(event: AnalyticsEvent, enabled: Boolean) {
        // simpleName gives PrimaryLink or SecondaryLink, so the log tells the two kinds apart.
        // When enabled is false, nothing happens at all.
        if (enabled) Logger.debug("analytics ${event.javaClass.simpleName}: ${event.title} (${event.linkKind})")
    }
}
