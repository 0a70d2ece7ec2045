/*
 * Wraps one updated-content message request; run publishes it on the owner's
 * updatedContentMessageRequests flow.
 */
package app.entrypoint

import app.config.UpdatedContentMessageRequest

class UpdatedContentMessageCoroutine(private val owner: EntryPointDependencies, private val event: UpdatedContentMessageRequest) {
    public suspend fun run() {
        // emit may suspend, so run() has to be called from a coroutine.
        owner.updatedContentMessageRequests.emit(event)
    }
}
