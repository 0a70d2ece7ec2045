package app.entrypoint

import app.content.ContentRequest
import app.content.requesthandler.ContentRequestHandler

/** Makes a page stack's own web-content handler (WebContentHandlerFactory gives one per stack). */
typealias ContentRequestHandlerProvider = () -> ContentRequestHandler

/** Takes a new content request for the app to show. */
typealias ContentRequestConsumer = suspend (ContentRequest) -> Unit

/** Shows a request (contentShowRef(router) is one). */
typealias ContentShowRef = (ContentRequest) -> Unit
