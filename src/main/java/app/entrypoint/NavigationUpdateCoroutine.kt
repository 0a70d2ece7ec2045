/*
 * A suspending step that emits one NavigationUpdate to the owner's navigationUpdates.
 */
package app.entrypoint

import app.config.NavigationUpdate

class NavigationUpdateCoroutine(private val owner: EntryPointDependencies, private val update: NavigationUpdate) {
    public suspend fun run() {
        owner.navigationUpdates.emit(update)
    }
}
