/*
 * Runs ConnectionMessageTask on the main dispatcher and suspends the caller until that task
 * finishes.
 */
package app.entrypoint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InternetConnectionRequirement(private val receiver: EntryPointDependenciesImpl) : suspend () -> Unit {
    override suspend fun invoke() {
        withContext(Dispatchers.Main, ConnectionMessageTask(receiver))
    }
}
