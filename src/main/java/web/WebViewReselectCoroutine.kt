/*
 * A suspend function object that returns the web content to its initial page when started. Its
 * result is the result of showInitialPage.
 */
package web

import app.content.WebContent
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A tap on the selected tab whose page has moved on: back to the page it was opened with. The
 * continuation argument is not used.
 */
class WebViewReselectCoroutine(private val webContent: WebContent, completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = webContent.showInitialPage()
}
