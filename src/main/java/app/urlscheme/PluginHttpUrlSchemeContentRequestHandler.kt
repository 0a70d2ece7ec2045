/*
 * Serves http and https requests that report a native plugin by rebuilding the request's URL
 * config from KgoUrlCreator's settings and passing it to a PluginHttpHandler. That handler is
 * built from the constructor's scope, activity fetcher and plugin request callback. KgoUrlCreator
 * must be initialized first, or handle throws.
 */
package app.urlscheme

import app.content.WebContentRequest
import app.handler.ContentRequestHandler
import logging.Logger
import app.result.ContentRequestResult
import app.scheme.ContentRequestSchemeMatcher
import app.util.AppInjector
import app.util.KgoUrlCreator
import androidx.appcompat.app.AppCompatActivity
import logging.LogTag
import renvitro.AppUrlConfig
import renvitro.handlers.PluginHttpHandler
import kotlinx.coroutines.CoroutineScope

class PluginHttpUrlSchemeContentRequestHandler(
    private val coroutineScope: CoroutineScope,
    private val contentFromPluginFetcher: suspend () -> AppCompatActivity?,
    private val requestNativeContentFromPlugin: suspend (WebContentRequest) -> Unit
) : ContentRequestHandler {

    override fun canHandle(contentRequest: WebContentRequest): Boolean =
        (ContentRequestSchemeMatcher.matchesSchemes(this, contentRequest, "http", "https") &&
                contentRequest.renviTro.hasNativePlugin()).also {
            Logger.log("canHandleContentRequest: $it")
        }

    /**
     * Created on the first handle call rather than at construction, then shared by every later
     * call on this instance.
     */
    private val lazyHandler = lazy {
        PluginHttpHandler(
            coroutineScope,
            contentFromPluginFetcher,
            requestNativeContentFromPlugin
        )
    }

    override fun handle(request: WebContentRequest): ContentRequestResult {
        AppInjector.inject(this, request)

        val rawUrl = request.renviTro.originalUrl
        // Copied into a local so the null check below smart-casts it to non-null for the
        // AppUrlConfig call.
        val getAppUrl = KgoUrlCreator.getAppUrl
        if (getAppUrl == null || KgoUrlCreator.getBaseUrl == null) {
            throw Exception("KgoUrlCreator.init() must be called before calling create()")
        }

        val config = rawUrl?.let {
            AppUrlConfig(
                it, getAppUrl,
                KgoUrlCreator.getBaseUrl
                    ?: throw UninitializedPropertyAccessException("lateinit property getBaseUrl has not been initialized"),
                KgoUrlCreator.getApplicationId
                    ?: throw UninitializedPropertyAccessException("lateinit property getApplicationId has not been initialized")
            )
        }
        // originalUrl must be non-null: a null leaves config null and the !! throws
        // NullPointerException.
        val newRequest = request.copy(renviTro = config!!)

        val handler = lazyHandler.value
        return when {
            // If the plugin handler rejects the rebuilt request, the Error carries the original
            // request and no message.
            handler.canHandle(newRequest) -> handler.handle(newRequest)
            else -> ContentRequestResult.Error(request, null)
        }
    }

    companion object {
        init {
            LogTag.of("PluginHttpUrlSchemeContentRequestHandler")
        }
    }
}
