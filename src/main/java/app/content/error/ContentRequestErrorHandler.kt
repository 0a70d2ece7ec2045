/*
 * Both calls are suspend functions, so callers must invoke them from a coroutine.
 */
package app.content.error

/** Shows the error of a tab's request, and takes it away when a later request succeeds. */
interface ContentRequestErrorHandler {
    suspend fun handle(error: Throwable)

    suspend fun clearError()
}
