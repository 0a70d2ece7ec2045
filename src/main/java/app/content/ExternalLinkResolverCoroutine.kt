/*
 * Records an analytics event for a followed navigation link. Primary and secondary links map to
 * their own event types, each carrying the link title, whether the URL is external, and the
 * current analytics settings.
 */
package app.content

import app.analytics.AnalyticsEvent
import app.api.LinkType
import app.api.NavigationLink
import app.util.KgoUrlCreator

class ExternalLinkResolverCoroutine(
    private val initializer: Modo4ContentInitializer
) {
    suspend operator fun invoke(modoDeepLink: NavigationLink, url: String) {
        initializer.run {
            // A null title becomes an empty string. When KgoUrlCreator.create returns null for the
            // URL, the link counts as internal.
            val event = when (modoDeepLink.linkType) {
                LinkType.PRIMARY -> AnalyticsEvent.PrimaryLink(
                    modoDeepLink.title ?: "",
                    if (KgoUrlCreator.create(url)?.isExternal == true) "external" else "internal",
                    analyticsSettings.get(),
                )
                LinkType.SECONDARY -> AnalyticsEvent.SecondaryLink(
                    modoDeepLink.title ?: "",
                    if (KgoUrlCreator.create(url)?.isExternal == true) "external" else "internal",
                    analyticsSettings.get(),
                )
            }
            // A null isEnabled is passed to the tracker as false.
            analyticsTracker.track(event, analyticsSettings.get().isEnabled ?: false)
        }
    }
}
