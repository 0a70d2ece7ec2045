/*
 * Claims requests whose renviTro is flagged as a download and hands the work to downloadPredicate,
 * whose Boolean becomes the result.
 */
package renvitro.handlers

import app.content.WebContentRequest
import app.content.requesthandler.ContentRequestHandler
import app.content.result.ContentRequestResult
import logging.Logger

class DownloadRenviTroContentRequestHandler(
    private val downloadPredicate: (WebContentRequest) -> Boolean
) : ContentRequestHandler {

    companion object {
        init {
            logging.LogTag.of("DownloadRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(
        contentRequest: WebContentRequest
    ): Boolean {
        val canHandle = contentRequest.renviTro.isDownload
        Logger.log("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(
        contentRequest: WebContentRequest
    ): ContentRequestResult {
        onHandleContentRequest(contentRequest)

        // A true return maps to Success; false maps to Failure carrying the request and a null
        // message, so the caller gets no reason text.
        val started = downloadPredicate(contentRequest)
        return if (started) {
            ContentRequestResult.Success
        } else {
            ContentRequestResult.Failure(contentRequest, null)
        }
    }
}
