/*
 * Lets a continuation be wrapped by the ContinuationInterceptor in its coroutine context, caching
 * that wrapper and giving it back to the interceptor on release.
 */
package continuation.impl

abstract class InterceptedContinuation : BaseContinuationImpl {

    /**
     * With a null completion the stored context is null, and reading context then throws.
     */
    constructor(completion: kotlin.coroutines.Continuation<kotlin.Any?>?) : this(completion, completion?.context)

    constructor(completion: kotlin.coroutines.Continuation<kotlin.Any?>?, _context: kotlin.coroutines.CoroutineContext?) : super(completion) {
      this._context = _context
    }

    @Transient
    private var intercepted: kotlin.coroutines.Continuation<kotlin.Any?>? = null

    private val _context: kotlin.coroutines.CoroutineContext?

    override val context: kotlin.coroutines.CoroutineContext
        get() = this._context!!

    /**
     * Asks the interceptor on the first call, falls back to this when none exists, and caches the
     * result for later calls.
     */
    fun intercepted(): kotlin.coroutines.Continuation<kotlin.Any?> = intercepted ?:
            (context[kotlin.coroutines.ContinuationInterceptor]?.interceptContinuation(this)
                    ?: this)
                    .also { intercepted = it }

    public override fun releaseIntercepted() {
        val intercepted = intercepted
        // A cached this means no interceptor wrapped it, so nothing is handed back.
        if (intercepted != null && intercepted !== this) {
            context[kotlin.coroutines.ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
