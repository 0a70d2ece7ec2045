/*
 * Hands a link from outside the app to the app-link handler: NavigateJob wraps it as a
 * UrlContentRequest with origin External and a request config for its absolute URL, then runs an
 * AppLinkHandleJob on it.
 */
package core

import app.config.RequestConfig
import app.content.AppLinkHandleJob
import app.content.AppLinkHandler
import app.content.RequestOrigin
import app.content.UrlContentRequest
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import renvitro.RenviTro

/** Opens links from outside the app (intents) in its tabs; its work runs in [scope]. */
class Navigator(val scope: CoroutineScope, val appLinkHandler: AppLinkHandler)

/**
 * Opens [request] in the tab its route picks, as a request from outside the app. The continuation
 * argument is not used.
 */
class NavigateJob(
    private val navigator: Navigator,
    private val renviTro: RenviTro,
    private val request: NavigationRequest,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The handling job is created per navigation and invoked at once; nothing is kept on the
     * navigator.
     */
    override suspend fun invoke(scope: CoroutineScope) = AppLinkHandleJob(
        navigator.appLinkHandler, renviTro, UrlContentRequest(request, RequestConfig(request.absoluteUrl), RequestOrigin.External)
    )()
}
