/*
 * Accepts every request, opens its external URL through BrowserLauncher with the application
 * context, and reports Handled.
 */
package app.urlscheme

import android.content.Context
import app.content.WebContentRequest
import app.handler.ContentRequestHandler
import logging.Logger
import app.result.ContentRequestResult
import app.ui.BrowserLauncher
import logging.LogTag

class DefaultUrlSchemeContentRequestHandler(
    context: Context
) : ContentRequestHandler {

    /**
     * Always true, so any scheme matches here.
     */
    override fun canHandle(contentRequest: WebContentRequest): Boolean =
        true.also {
            Logger.log("canHandleContentRequest: $it")
        }

    /**
     * The application context is kept instead of the passed context, so holding it does not keep
     * an Activity alive.
     */
    private val appContext = context.applicationContext

    override fun handle(request: WebContentRequest): ContentRequestResult {
        val url = request.renviTro.externalUrl
        BrowserLauncher.launch(appContext, url)
        return ContentRequestResult.Handled
    }

    companion object {
        init {
            LogTag.of("DefaultUrlSchemeContentRequestHandler")
        }
    }
}
