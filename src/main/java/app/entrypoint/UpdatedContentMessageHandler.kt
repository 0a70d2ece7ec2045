/*
 * A plain, non-suspending callback that publishes each updated-content message request from a
 * coroutine in the owner's scope.
 */
package app.entrypoint

import app.config.UpdatedContentMessageRequest
import kotlinx.coroutines.launch

class UpdatedContentMessageHandler(private val owner: EntryPointDependencies) : Function1<UpdatedContentMessageRequest, Unit> {
    override fun invoke(update: UpdatedContentMessageRequest) {
        // Launches a coroutine because invoke is not suspending while emit may suspend.
        owner.coroutineScope.launch {
            UpdatedContentMessageCoroutine(owner, update).run()
        }
    }
}
