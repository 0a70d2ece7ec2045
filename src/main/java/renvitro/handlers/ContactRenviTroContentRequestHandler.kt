/*
 * Handles requests whose renviTro is flagged as a contact by passing its external URL to
 * BrowserLauncher with the context given at construction.
 */
package renvitro.handlers

import android.content.Context
import app.content.WebContentRequest
import app.content.requesthandler.ContentRequestHandler
import app.content.result.ContentRequestResult
import logging.Logger
import app.ui.BrowserLauncher

class ContactRenviTroContentRequestHandler(
    private val context: Context
) : ContentRequestHandler {

    companion object {
        init {
            logging.LogTag.of("ContactRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(
        contentRequest: WebContentRequest
    ): Boolean {
        val canHandle = contentRequest.renviTro.isContact
        Logger.log("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(
        contentRequest: WebContentRequest
    ): ContentRequestResult {
        onHandleContentRequest(contentRequest)

        val renviTroString = contentRequest.renviTro.externalUrl
        BrowserLauncher.open(context, renviTroString)

        // Success is returned whatever BrowserLauncher does, because its outcome is not checked
        // here.
        return ContentRequestResult.Success
    }
}
