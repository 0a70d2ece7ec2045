/*
 * Resolves a tab's requests through its link handlers and puts the requests that stay in the tab
 * onto the stack. handle asks resolve for the first matching handler's result, then shows,
 * redirects or logs. show marks root requests so they clear the stack and launches the stack
 * update in the stack's own scope.
 */
package app.content.pipeline

import app.content.ContentRequest
import app.content.requesthandler.ContentRequestHandler
import app.content.result.ContentRequestResult
import app.result.ContentRequestResult.Error
import app.result.ContentRequestResult.Passthrough
import app.result.ContentRequestResult.Redirect
import content.stack.ContentStack
import content.stack.ContentStackManipulation
import kotlinx.coroutines.launch
import logging.Logger
import renvitro.RenviTro

/**
 * A tab's handler: the first link handler that takes a request handles it (a download, another app,
 * the browser ...); a request that none takes, or that a handler passes on, is shown in the tab. A
 * request for the tab's root URL clears the tab's stack.
 */
class PipelineHandler(
    private val stack: ContentStack,
    private val root: RenviTro,
    private val handlers: () -> List<ContentRequestHandler>,
) {
    /** The result of the handler that takes [request], or null when none does. */
    fun resolve(request: ContentRequest): ContentRequestResult? =
        handlers().firstOrNull { it.canHandleContentRequest(request) }?.handleContentRequest(request)

    fun handle(request: ContentRequest) {
        // A Redirect's request is shown directly, without being offered to the handlers again.
        // Failure and Error only log a warning with the URL and message. Any other result, such as
        // Success, means the handler has finished the request itself.
        when (val result = resolve(request)) {
            null, Passthrough -> show(request)
            is Redirect -> show(result.request)
            is ContentRequestResult.Failure -> Logger.warn("${request.renviTro.absoluteUrl}: ${result.message}")
            is Error -> Logger.warn("${request.renviTro.absoluteUrl}: ${result.message}")
            else -> Unit
        }
    }

    private fun show(request: ContentRequest) {
        // A request whose absoluteUrl equals the root's is copied with ClearStack. The copy keeps
        // the config, callback factory, original URL and redirects.
        val shown = if (request.renviTro.absoluteUrl != root.absoluteUrl) request else
            ContentRequest(request.renviTro, request.config, request.callbackContentFactory,
                ContentStackManipulation.ClearStack, request.originalRenviTro, request.redirects)
        stack.coroutineScope.launch { stack.onNewRequest(shown) }
    }
}
