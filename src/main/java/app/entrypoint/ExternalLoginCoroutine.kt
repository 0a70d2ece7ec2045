package app.entrypoint

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class ExternalLoginCoroutine(private val owner: EntryPointDependencies) {
    public suspend fun run() {
        // The produced value is discarded; only the wait matters.
        val flow = owner.getLoginUrlFlow()
        // Suspends until the flow produces its first non-null value.
        flow.filterNotNull().first()
    }
}
