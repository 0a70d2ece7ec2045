/*
 * Claims renviTro URLs flagged as native and opens them through NativeUrlLauncher with whatever
 * activity activityProvider returns at that moment, without waiting for one.
 */
package renvitro.handlers

import app.content.WebContentRequest
import app.content.requesthandler.ContentRequestHandler
import app.content.result.ContentRequestResult
import app.launch.NativeUrlLauncher
import logging.Logger

class NativeRenviTroContentRequestHandler(
    private val activityProvider: ActivityProviderFunction
) : ContentRequestHandler {

    companion object {
        init {
            logging.LogTag.of("NativeRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(
        contentRequest: WebContentRequest
    ): Boolean {
        val canHandle = contentRequest.renviTro.isNative
        Logger.log("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(
        contentRequest: WebContentRequest
    ): ContentRequestResult {
        onHandleContentRequest(contentRequest)

        // The two failures carry different messages. A null activity yields "Unable to get
        // Activity" without any attempt to open, and a false from openNativeUrl yields "Unable to
        // open native URL".
        return activityProvider()
            ?.let {
                val handled = NativeUrlLauncher.openNativeUrl(it, contentRequest.renviTro)
                if (handled) {
                    ContentRequestResult.Success
                } else {
                    ContentRequestResult.Failure(contentRequest, "Unable to open native URL")
                }
            }
            ?: ContentRequestResult.Failure(
                contentRequest, "Unable to get Activity"
            )
    }
}
