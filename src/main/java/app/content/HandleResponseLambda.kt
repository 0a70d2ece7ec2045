/*
 * Suspending block that handleResponse runs on the main dispatcher to clear the error through the
 * runner's error handler. label tracks progress: 0 on the first run and 1 after resuming from a
 * suspended clearError call. Any other value is rejected.
 */
package app.content

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import continuation.impl.DebugMetadata
import continuation.impl.SuspendLambda
import util.throwOnFailure

// Suspending block of ContentRequestRunner.handleResponse that clears the error state.
@DebugMetadata(c = "welbemex.tordelor.content.ContentRequestRunner\$handleResponse\$3", f = "ContentRequestRunner.kt", l = [180], m = "invokeSuspend")
class HandleResponseLambda(
	val runner: ContentRequestRunner,
	completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
	var label = 0
	
	public override fun invokeSuspend(result: Result<Any?>): Any? {
		val suspended = COROUTINE_SUSPENDED
		when (label) {
			0 -> {
				throwOnFailure(result)
				val errorHandler = runner.errorHandler
				label = 1
				// label becomes 1 before the call, so a resume after suspension lands in the
				// branch that only checks the result.
				if (errorHandler.clearError(this) === suspended) return suspended
			}
			1 -> throwOnFailure(result)
			else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
		}
		return Unit
	}
	
	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		return HandleResponseLambda(runner, completion as Continuation<Any?>) as Continuation<Unit>
	}
	
	/**
	 * Each invoke builds a fresh copy bound to the given continuation and starts it with a
	 * successful Unit result, so it always begins at label 0.
	 */
	override fun invoke(p1: Any?, p2: Any?): Any? {
		return (create(p1, p2 as Continuation<*>) as HandleResponseLambda).invokeSuspend(Result.success(Unit))
	}
}
