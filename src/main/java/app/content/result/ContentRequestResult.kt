/*
 * Success is one shared instance. Failure carries the failed request and an optional message, and
 * its equality is data-class equality.
 */
package app.content.result

import app.content.WebContentRequest

/**
 * What a handler did with a request. The URL-scheme handlers give the richer results of
 * app.result.ContentRequestResult, which extends this.
 */
abstract class ContentRequestResult {
    object Success : ContentRequestResult()

    data class Failure(val request: WebContentRequest, val message: String?) : ContentRequestResult()
}
