/*
 * Handles "webcal" requests by turning them into an https download. The request's absolute URL is
 * rebuilt into an AppUrlConfig from KgoUrlCreator's settings, the config's internal URI scheme is
 * swapped to https, and the resulting request goes to the download reference. It reports Handled
 * after the download call, whatever that call returns.
 */
package app.urlscheme

import app.content.WebContentRequest
import app.error.RenviTroErrors
import app.handler.ContentRequestHandler
import logging.Logger
import app.result.ContentRequestResult
import app.scheme.ContentRequestSchemeMatcher
import app.util.KgoUrlCreator
import logging.LogTag
import renvitro.AppUrlConfig

class WebCalUrlSchemeContentRequestHandler(
    private val onRequest: StartDownloadReference
) : ContentRequestHandler {
    override fun canHandle(contentRequest: WebContentRequest): Boolean =
        ContentRequestSchemeMatcher.matchesSchemes(this, contentRequest, "webcal").also {
            Logger.log("canHandleContentRequest: $it")
        }

    override fun handle(request: WebContentRequest): ContentRequestResult {
        // A null webCalUrl skips the rebuild, and the original request is downloaded unchanged.
        val webCalUrl = request.renviTro.absoluteUrl

        // Throws when KgoUrlCreator has not been initialized, even when webCalUrl is null and no
        // config would be built.
        val getAppUrl = KgoUrlCreator.getAppUrl
        if (getAppUrl == null || KgoUrlCreator.getBaseUrl == null) {
            throw Exception("KgoUrlCreator.init() must be called before calling create()")
        }

        val config = webCalUrl?.let {
            AppUrlConfig(
                it, getAppUrl,
                KgoUrlCreator.getBaseUrl
                    ?: throw UninitializedPropertyAccessException("lateinit property getBaseUrl has not been initialized"),
                KgoUrlCreator.getApplicationId
                    ?: throw UninitializedPropertyAccessException("lateinit property getApplicationId has not been initialized")
            )
        }

        val newRequest = config?.let {
            val renviTro = it.renviTro?.internalUri?.buildUpon()?.scheme("https")
                ?.build()
                ?.toString()
                ?.let { s -> it.withScheme(s) }
                ?: run {
                    // Any null along the chain, such as a missing renviTro or internal URI, is
                    // reported to the shared error handler if one is set, and the config itself
                    // becomes the fallback value.
                    RenviTroErrors.handler?.invoke(
                        it,
                        "RenviTro was not in a valid state before attempting to set scheme",
                        null
                    )
                    it
                }

            it.renviTro = renviTro
            request.copy(renviTro = it)
        } ?: request

        // start the download
        onRequest(newRequest)
        return ContentRequestResult.Handled
    }

    companion object {
        init {
            LogTag.of("WebCalUrlSchemeContentRequestHandler")
        }
    }
}
