package app.entrypoint

import app.content.Activatable
import app.content.ContentManager
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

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

    val navigationState: SharedFlow<*>

    val siteRepository: SiteRepository

    val locationRepository: LocationRepository

    val authentication: Authentication
}
