/*
 * Holds the resume state of the suspending handleResponse. When the awaited main-thread step
 * finishes, invokeSuspend stores the result, marks the label's sign bit and re-enters
 * handleResponse. handleResponse sees the marked continuation, clears the bit and continues past
 * its suspension point instead of starting over.
 */
package app.content

import kotlin.coroutines.Continuation
import continuation.impl.InterceptedContinuation as ContinuationImpl
import continuation.impl.DebugMetadata

// Continuation state for the suspending ContentRequestRunner.handleResponse.
@DebugMetadata(c = "welbemex.tordelor.content.ContentRequestRunner", f = "ContentRequestRunner.kt", l = [199], m = "handleResponse")
class HandleResponseContinuation(
	val runner: ContentRequestRunner,
	completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
	var fallback: (() -> Any?)? = null
	var result: Any? = null
	var label = 0
	
	public override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result
		// The sign bit tells handleResponse this is a resumption of its own continuation and not a
		// fresh caller's.
		this.label = this.label or Int.MIN_VALUE
		// The null arguments are never read on resumption, because that path only checks the
		// stored result.
		return runner.handleResponse(null, null, null, null, this)
	}
}
