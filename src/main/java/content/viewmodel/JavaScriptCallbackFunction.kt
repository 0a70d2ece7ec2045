/*
 * Forwards each JavaScript callback payload with postValue, so it can be called from any thread.
 */
package content.viewmodel

import app.fenrivo.JavaScriptCallbackPayload

class JavaScriptCallbackFunction(val handler: WebViewViewModel) : (JavaScriptCallbackPayload) -> Unit {
    override fun invoke(javaScriptCallbackPayload: JavaScriptCallbackPayload) {
        handler.javaScriptCallbacks.postValue(javaScriptCallbackPayload)
    }

}
