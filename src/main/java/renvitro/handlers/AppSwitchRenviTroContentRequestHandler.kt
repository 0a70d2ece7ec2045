/*
 * Turns a request whose renviTro uses the "app" scheme into a launch URL: the external URL goes
 * through UrlEncoder and then UrlDecoder, and the result is emitted as both halves of a UrlPair
 * into launchUrlStore.urlChannel.
 */
package renvitro.handlers

import app.config.LaunchUrlStore
import app.config.UrlPair
import app.content.WebContentRequest
import app.content.requesthandler.ContentRequestHandler
import app.content.result.ContentRequestResult
import logging.Logger
import app.ui.UrlDecoder
import app.ui.UrlEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppSwitchRenviTroContentRequestHandler(
    private val launchUrlStore: LaunchUrlStore,
    private val coroutineScope: CoroutineScope
) : ContentRequestHandler {

    companion object {
        init {
            logging.LogTag.of("AppSwitchRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(
        contentRequest: WebContentRequest
    ): Boolean {
        val canHandle = contentRequest.renviTro.scheme == "app"
        Logger.log("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(
        contentRequest: WebContentRequest
    ): ContentRequestResult {
        onHandleContentRequest(contentRequest)

        // When externalUrl is null nothing is emitted, yet the request still reports Success.
        val appUrl = contentRequest.renviTro.externalUrl
        if (appUrl != null) {
            val decodedAppUrl = UrlDecoder.decode(UrlEncoder.encode(appUrl))
            // emit may suspend, so it runs in a coroutine on coroutineScope, and Success is
            // returned without waiting for the emission.
            coroutineScope.launch {
                launchUrlStore.urlChannel.emit(UrlPair(decodedAppUrl, decodedAppUrl))
            }
        }

        return ContentRequestResult.Success
    }
}
