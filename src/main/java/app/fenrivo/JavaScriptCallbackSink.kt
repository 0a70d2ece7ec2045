/*
 * Bridges a page's JavaScript to native code. The sink also carries the view model's scope, page
 * limit flow and activity getter for the code that builds the bridge.
 */
package app.fenrivo

import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** One message from a page's JavaScript, as the page sent it. */
typealias JavaScriptCallbackPayload = String

/**
 * A page's JavaScript bridge: the web view adds it under [NAME], and each message the page posts
 * (NAME.postMessage(text)) goes to onNewJavaScriptCallbackPayload, on the web view's bridge thread.
 */
class JavaScriptCallbackSink(
    val viewModelScope: CoroutineScope,
    val contentPageLimitFlow: Flow<*>,
    private val onNewJavaScriptCallbackPayload: (JavaScriptCallbackPayload) -> Unit,
    val getActivity: suspend () -> AppCompatActivity,
) {
    /**
     * Only methods with this annotation can be called from page JavaScript on current Android
     * versions; remove it and postMessage disappears from the page.
     */
    @JavascriptInterface
    fun postMessage(payload: String) = onNewJavaScriptCallbackPayload(payload)

    companion object {
        // The page reaches the sink through the global object of this name.
        const val NAME = "NativeBridge"
    }
}
