/*
 * Submits each received URL through the dependencies' submitPendingRequest.
 */
package app.entrypoint

import renvitro.RenviTro

class ReceiveUrlHandler(private val dependencies: EntryPointDependenciesImpl) : (RenviTro) -> Unit {
    override fun invoke(url: RenviTro) {
        dependencies.submitPendingRequest(url)
    }
}
