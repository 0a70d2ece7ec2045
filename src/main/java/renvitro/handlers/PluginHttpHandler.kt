/*
 * A request is accepted when its URL's native plugin name is in the registry's activityPlugins.
 * handle returns Handled at once; later, in the scope, native content is requested only if an
 * activity is obtained, and otherwise the request is dropped without a trace.
 */
package renvitro.handlers

import androidx.appcompat.app.AppCompatActivity
import app.content.WebContentRequest
import app.handler.ContentRequestHandler
import app.result.ContentRequestResult
import core.PluginRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Takes the web URLs of a plugin registered at start (_renvitro_nativeplugin) and, once a screen is
 * up, asks for the plugin's native content.
 */
class PluginHttpHandler(
    private val coroutineScope: CoroutineScope,
    private val activityFetcher: suspend () -> AppCompatActivity?,
    private val requestNativeContentFromPlugin: suspend (WebContentRequest) -> Unit
) : ContentRequestHandler {
    override fun canHandle(contentRequest: WebContentRequest) =
        contentRequest.renviTro.getNativePlugin() in PluginRegistry.activityPlugins

    override fun handle(request: WebContentRequest): ContentRequestResult {
        onHandleContentRequest(request)
        coroutineScope.launch {
            if (activityFetcher() != null) requestNativeContentFromPlugin(request)
        }
        return ContentRequestResult.Handled
    }
}
