/*
 * Base class for the state machines of suspending blocks; subclasses supply invokeSuspend, may
 * override releaseIntercepted, and must override create before it is called.
 */
package continuation.impl

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A state machine of a suspending block: each resume runs [invokeSuspend] from the saved label.
 * When it ends without suspending, the outcome goes to [completion]; completions of this kind are
 * run in the same loop rather than by recursion.
 */
abstract class BaseContinuationImpl(
    val completion: Continuation<Any?>?
) : Continuation<Any?>, Serializable {

    final override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param = result
        while (true) {
            // Every block resumed here needs a completion; a null one throws NullPointerException.
            val completion = current.completion!!
            val outcome: Result<Any?> = try {
                val value = current.invokeSuspend(param)
                // On suspension it returns at once and the completion is not resumed; a later
                // resume re-enters resumeWith.
                if (value === COROUTINE_SUSPENDED) return
                Result.success(value)
            } catch (exception: Throwable) {
                // A throw inside the block becomes a failed Result handed to the completion, not
                // an exception out of resumeWith.
                Result.failure(exception)
            }
            // Runs per finished block, before its outcome moves on; empty in the base.
            current.releaseIntercepted()
            if (completion is BaseContinuationImpl) {
                current = completion
                param = outcome
            } else {
                completion.resumeWith(outcome)
                return
            }
        }
    }

    protected abstract fun invokeSuspend(result: Result<Any?>): Any?

    protected open fun releaseIntercepted() {
    }

    open fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        throw UnsupportedOperationException("create(Any?, Continuation) has not been overridden")

    override fun toString(): String = "Continuation at ${javaClass.name}"
}
