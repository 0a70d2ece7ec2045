/*
 * Opens intent-scheme URLs taken from the renviTro's absolute URL by parsing them into an Intent
 * and starting it from the application context. When no activity matches, an IntentFallback built
 * from the same intent and URL opens its fallback. Any other exception, including a parse failure,
 * is only logged, and Success is reported in every case.
 */
package renvitro.handlers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.content.WebContentRequest
import app.content.requesthandler.ContentRequestHandler
import app.content.result.ContentRequestResult
import logging.Logger
import app.ui.IntentFallback

class IntentRenviTroContentRequestHandler(
    context: Context
) : ContentRequestHandler {

    /**
     * Only the application context is kept, so starting an activity from it needs the
     * FLAG_ACTIVITY_NEW_TASK added below.
     */
    private val applicationContext = context.applicationContext

    companion object {
        init {
            logging.LogTag.of("IntentRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(
        contentRequest: WebContentRequest
    ): Boolean {
        val canHandle = contentRequest.renviTro.isIntent
        Logger.log("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(
        contentRequest: WebContentRequest
    ): ContentRequestResult {
        onHandleContentRequest(contentRequest)

        val intentUrl = contentRequest.renviTro.absoluteUrl

        Logger.log("open Intent URL $intentUrl")
        try {
            val intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME)
            // Adding CATEGORY_BROWSABLE and clearing the component and selector leave resolution
            // to action, data and categories, so the parsed URL cannot name a specific component
            // to start.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            val fallback = IntentFallback(intent, applicationContext, intentUrl)
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                applicationContext.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                fallback.openFallback()
            }
        } catch (e: Exception) {
            Logger.log("Exception opening intent URL: " + e.toString())
        }

        return ContentRequestResult.Success
    }
}
