/*
 * A case-insensitive scheme test: the request's scheme is lowercased, so callers must pass
 * lowercase schemes, and a missing scheme never matches.
 */
package app.scheme

import app.content.WebContentRequest
import app.content.requesthandler.ContentRequestHandler

/** Whether a handler's request has one of the handler's schemes. */
object ContentRequestSchemeMatcher {
    fun matchesSchemes(handler: ContentRequestHandler, request: WebContentRequest, vararg schemes: String): Boolean =
        request.renviTro.scheme?.lowercase() in schemes
}
