package app.handler

import app.content.WebContentRequest
import app.result.ContentRequestResult

/** A URL-scheme handler: the content request handler under the names canHandle / handle. */
interface ContentRequestHandler : app.content.requesthandler.ContentRequestHandler {
    fun canHandle(contentRequest: WebContentRequest): Boolean

    fun handle(request: WebContentRequest): ContentRequestResult

    override fun canHandleContentRequest(contentRequest: WebContentRequest) = canHandle(contentRequest)

    override fun handleContentRequest(contentRequest: WebContentRequest): ContentRequestResult = handle(contentRequest)
}
