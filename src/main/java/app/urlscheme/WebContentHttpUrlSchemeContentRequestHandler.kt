/*
 * Handles http and https requests without a native plugin, choosing between letting the request
 * pass through and returning a Redirect. It first updates the shared
 * JavaScriptPostInterceptHelper's intercept flags. It then compares the current top of the
 * ContentStack with the incoming request's original URL.
 */
package app.urlscheme

import app.content.JavaScriptPostInterceptHelper
import app.content.WebContentRequest
import app.handler.ContentRequestHandler
import logging.Logger
import app.result.ContentRequestResult
import app.scheme.ContentRequestSchemeMatcher
import app.util.AppInjector
import content.stack.ContentStack
import logging.LogTag

class WebContentHttpUrlSchemeContentRequestHandler(
    private val contentStack: ContentStack,
    private val javaScriptPostInterceptHelper: JavaScriptPostInterceptHelper
) : ContentRequestHandler {

    override fun canHandle(contentRequest: WebContentRequest): Boolean =
        (ContentRequestSchemeMatcher.matchesSchemes(this, contentRequest, "http", "https") &&
                !contentRequest.renviTro.hasNativePlugin()).also {
            Logger.log("canHandleContentRequest: $it")
        }

    override fun handle(request: WebContentRequest): ContentRequestResult {
        AppInjector.inject(this, request)

        with(javaScriptPostInterceptHelper) {
            // Reads interceptPending before clearing it, so a pending intercept applies to this
            // one request only. Otherwise it intercepts only when the external URL equals the
            // recorded intercepted URL.
            shouldIntercept = interceptPending || request.renviTro.externalUrl == interceptedUrl
            interceptPending = false
        }

        // external browser redirect logic
        val originalUrl =
            contentStack.stackState.value?.currentContentRequest?.originalRenviTro?.let {
                // True only when the current stack entry came from a kgo URL without
                // _renvitro_externalbrowser=1. An empty stack counts as false.
                it.isRenviTro && it.getParameter("_renvitro_externalbrowser") != "1"
            } ?: false

        // True when isRenviTro holds and _renvitro_externalbrowser is not "1", unless redirects
        // equals 1.
        val redirectUpdate = with(request.originalRenviTro) {
            isRenviTro && getParameter("_renvitro_externalbrowser") != "1" &&
                    request.redirects != 1
        }

        // Passthrough only when both checks hold. For example, redirects == 1 makes redirectUpdate
        // false and forces a Redirect carrying the intercept flag.
        return when {
            originalUrl && redirectUpdate -> ContentRequestResult.Passthrough
            else -> ContentRequestResult.Redirect(
                request,
                javaScriptPostInterceptHelper.shouldIntercept
            )
        }
    }

    companion object {
        init {
            LogTag.of("WebContentHttpUrlSchemeContentRequestHandler")
        }
    }
}
