/*
 * Wraps a WebViewViewModel in a JavaScriptCallbackSink: the creator's contentFactory builds the
 * sink for the stored scope.
 */
package content.viewmodel

import app.fenrivo.JavaScriptCallbackSink
import kotlinx.coroutines.CoroutineScope

class CreateCallbackContentFunction(val owner: WebContentViewModelCreator, val scope: CoroutineScope) :
    (WebViewViewModel) -> JavaScriptCallbackSink {
    override fun invoke(callbackHandler: WebViewViewModel): JavaScriptCallbackSink {
        // Payloads the sink reports reach callbackHandler through JavaScriptCallbackFunction.
        return owner.contentFactory(scope, JavaScriptCallbackFunction(callbackHandler))
    }

}
