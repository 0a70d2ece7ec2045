/*
 * Creates a sink in the same way as CreateCallbackContentFunction, but the WebViewViewModel is
 * fixed when the object is built, so the function takes no argument.
 */
package content.viewmodel

import app.fenrivo.JavaScriptCallbackSink
import kotlinx.coroutines.CoroutineScope

class CreateWebContentFunction(
    val owner: WebContentViewModelCreator,
    val scope: CoroutineScope,
    val callbackHandler: WebViewViewModel
) : () -> JavaScriptCallbackSink {
    override fun invoke(): JavaScriptCallbackSink {
        return owner.contentFactory(scope, JavaScriptCallbackFunction(callbackHandler))
    }

}
