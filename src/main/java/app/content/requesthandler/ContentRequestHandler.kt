package app.content.requesthandler

import app.content.WebContentRequest
import app.content.result.ContentRequestResult
import logging.Logger

/** Decides whether it takes a content request (a URL of its kind) and handles it. */
interface ContentRequestHandler {
    fun canHandleContentRequest(contentRequest: WebContentRequest): Boolean

    fun handleContentRequest(contentRequest: WebContentRequest): ContentRequestResult

    /** Called first by a handler that takes a request. */
    fun onHandleContentRequest(contentRequest: WebContentRequest) {
        Logger.log("${javaClass.simpleName} handles ${contentRequest.renviTro.absoluteUrl}")
    }
}
