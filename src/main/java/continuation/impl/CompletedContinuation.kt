/*
 * A sentinel continuation whose every use fails: reading its context or resuming it throws
 * IllegalStateException, so any access after a block finished surfaces at once.
 */
package continuation.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** Stands in for the intercepted continuation once a block has finished. */
internal object CompletedContinuation : Continuation<Any?> {
    override val context: CoroutineContext
        get() = error("This continuation is already complete")

    override fun resumeWith(result: Result<Any?>) {
        error("This continuation is already complete")
    }

    override fun toString(): String = "This continuation is already complete"
}
