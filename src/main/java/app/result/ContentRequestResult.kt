/*
 * Narrows the base content-request result to four outcomes. Handled and Passthrough are
 * singletons; Error and Redirect carry the request.
 */
package app.result

import app.content.WebContentRequest

/**
 * The URL-scheme handlers' results: Handled and Error play the roles of Success and Failure;
 * Passthrough leaves the URL to the web view, Redirect loads it as a new request of the page.
 */
sealed class ContentRequestResult : app.content.result.ContentRequestResult() {
    object Handled : ContentRequestResult()

    object Passthrough : ContentRequestResult()

    data class Error(val request: WebContentRequest, val message: String?) : ContentRequestResult()

    /**
     * shouldIntercept tells whether the redirected request goes through interception again.
     */
    data class Redirect(val request: WebContentRequest, val shouldIntercept: Boolean) : ContentRequestResult()
}
