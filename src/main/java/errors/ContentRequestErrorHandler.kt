/*
 * Handling is suspending, so implementations may wait before returning.
 */
package errors

/** Shows the user an error of a request. */
interface ContentRequestErrorHandler {
    suspend fun handle(error: Throwable)
}
