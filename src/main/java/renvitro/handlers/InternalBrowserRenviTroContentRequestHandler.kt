/*
 * Decides, case-sensitively, whether a valid renviTro asks for the internal browser, then calls
 * the callback synchronously and returns Success once it returns.
 */
package renvitro.handlers

import app.content.WebContentRequest
import app.content.requesthandler.ContentRequestHandler
import app.content.result.ContentRequestResult
import logging.Logger

/**
 * Hands kgo URLs marked _renvitro_nativebrowser=internal to internalBrowserCallback.
 */
class InternalBrowserRenviTroContentRequestHandler(
    private val internalBrowserCallback: (WebContentRequest) -> Unit
) : ContentRequestHandler {

    companion object {
        init {
            logging.LogTag.of("InternalBrowserRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(
        contentRequest: WebContentRequest
    ): Boolean {
        // The check excludes "internal_page", which the external browser handler also treats as
        // internal. A missing parameter compares as null and fails.
        val canHandle = contentRequest.renviTro.isValid &&
                "internal" == contentRequest.renviTro.getParameter(
            "_renvitro_nativebrowser"
        )
        Logger.log("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(
        contentRequest: WebContentRequest
    ): ContentRequestResult {
        onHandleContentRequest(contentRequest)

        internalBrowserCallback(contentRequest)
        return ContentRequestResult.Success
    }
}
