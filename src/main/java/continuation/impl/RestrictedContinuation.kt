/*
 * Base for continuations whose context is always EmptyCoroutineContext; the constructor rejects,
 * with IllegalArgumentException, a completion running in any other context.
 */
package continuation.impl

internal abstract class RestrictedContinuation : BaseContinuationImpl {

    constructor(completion: kotlin.coroutines.Continuation<kotlin.Any?>?) : super(completion) {
      // A null completion skips the check.
      if (completion != null && completion.context !== kotlin.coroutines.EmptyCoroutineContext)
          throw IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext")
    }

    final override val context: kotlin.coroutines.CoroutineContext
        get() = kotlin.coroutines.EmptyCoroutineContext
}
