/*
 * Builds a page's SiteConfig from its content request when invoked as a suspend function, without
 * suspending.
 */
package util

import app.content.ContentRequest
import content.stack.ContentRequestViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import web.SiteConfig

/**
 * What a page loads: its request's URL (or the URL its load options name) and headers. The
 * continuation argument is not used.
 */
class ContentRequestLoader(private val page: ContentRequestViewModel, completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> SiteConfig {
    override suspend fun invoke(scope: CoroutineScope): SiteConfig {
        // holder() must return a ContentRequest, or the cast throws ClassCastException.
        val request = page.holder() as ContentRequest
        // Without options, the request's absolute URL is used and the headers stay null.
        return SiteConfig(request.config?.url ?: request.renviTro.absoluteUrl, request.config?.headers)
    }
}
