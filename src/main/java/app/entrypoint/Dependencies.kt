package app.entrypoint

import app.content.Activatable
import app.content.ContentManager
import kotlinx.coroutines.flow.StateFlow
import session.SessionStore

interface Dependencies {
    val webContentRepository: Activatable

    val pluginRepository: ContentManager

    /**
     * StateFlow always holds a value, so new collectors get it immediately.
     */
    val loadingState: StateFlow<Boolean>

    fun start()

    fun stop()

    val sessionState: SessionState

    val messagingRepository: MessagingRepository

    val newsRepository: NewsRepository

    val navigationState: SessionStore

    val siteRepository: SiteRepository

    val locationRepository: LocationRepository

    val authentication: Authentication
}
