/*
 * Receives a NavigationUpdate and launches a coroutine on the owner's scope to emit it, so invoke
 * returns without waiting for the emit.
 */
package app.entrypoint

import app.config.NavigationUpdate
import kotlinx.coroutines.launch

class NavigationUpdateHandler(private val owner: EntryPointDependencies) : Function1<NavigationUpdate, Unit> {
    override fun invoke(update: NavigationUpdate) {
        owner.coroutineScope.launch {
            NavigationUpdateCoroutine(owner, update).run()
        }
    }
}
