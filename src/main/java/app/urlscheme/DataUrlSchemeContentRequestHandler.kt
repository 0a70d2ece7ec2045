/*
 * Claims only requests whose scheme matches "data" and logs each match result. On handling, it
 * runs the injector against itself and the request, then returns Passthrough, so the request
 * continues without this handler producing content.
 */
package app.urlscheme

import app.content.WebContentRequest
import app.handler.ContentRequestHandler
import logging.Logger
import app.result.ContentRequestResult
import app.scheme.ContentRequestSchemeMatcher
import app.util.AppInjector
import logging.LogTag

class DataUrlSchemeContentRequestHandler : ContentRequestHandler {
    override fun canHandle(contentRequest: WebContentRequest): Boolean =
        ContentRequestSchemeMatcher.matchesSchemes(this, contentRequest, "data").also {
            Logger.log("canHandleContentRequest: $it")
        }

    override fun handle(request: WebContentRequest): ContentRequestResult {
        AppInjector.inject(this, request)
        return ContentRequestResult.Passthrough
    }

    companion object {
        init {
            LogTag.of("DataUrlSchemeContentRequestHandler")
        }
    }
}
