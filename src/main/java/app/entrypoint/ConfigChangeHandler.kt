/*
 * Passes each MutableRenviTro it receives to the owner's submitPendingRequest.
 */
package app.entrypoint

import renvitro.MutableRenviTro

class ConfigChangeHandler(private val owner: EntryPointDependencies) : Function1<MutableRenviTro, Unit> {
    override fun invoke(request: MutableRenviTro) {
        owner.submitPendingRequest(request)
    }
}
