/*
 * Handles "kgonative" scheme requests by looking at the URL host. The host "resetserver" runs the
 * injected reset action and reports Handled, while any other host yields an Error result carrying
 * the request.
 */
package app.urlscheme

import app.content.WebContentRequest
import app.entrypoint.ResetAppDataAction
import app.handler.ContentRequestHandler
import logging.Logger
import app.result.ContentRequestResult
import app.scheme.ContentRequestSchemeMatcher
import logging.LogTag

class KgoNativeUrlSchemeContentRequestHandler(
    resetAppData: ResetAppDataAction
) : ContentRequestHandler {
    override fun canHandle(contentRequest: WebContentRequest): Boolean =
        ContentRequestSchemeMatcher.matchesSchemes(this, contentRequest, "kgonative").also {
            Logger.log("canHandleContentRequest: $it")
        }

    /**
     * Holding ResetAppDataAction as () -> Unit requires it to be a no-argument function type.
     */
    private val onReset: () -> Unit = resetAppData

    override fun handle(request: WebContentRequest): ContentRequestResult {
        // Host matching is exact and case-sensitive, so "ResetServer" or a null host falls to the
        // Error branch.
        return when (request.renviTro.host) {
            "resetserver" -> {
                onReset()
                ContentRequestResult.Handled
            }
            else -> ContentRequestResult.Error(
                request,
                "KGO native scheme URLs are only handled when the host is 'resetserver'"
            )
        }
    }

    companion object {
        init {
            LogTag.of("KgoNativeUrlSchemeContentRequestHandler")
        }
    }
}
