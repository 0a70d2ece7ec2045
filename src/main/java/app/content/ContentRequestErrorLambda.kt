/*
 * Runs the error step of a content request as a coroutine state machine. invoke builds a fresh
 * instance on the caller's continuation and starts it, and invokeSuspend passes the stored error
 * to the pipeline's error handler. label is 0 before that call and 1 after it has suspended. The
 * result is Unit once showError is done.
 */
package app.content

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import continuation.impl.DebugMetadata
import continuation.impl.SuspendLambda
import util.throwOnFailure

/**
 * Suspending block of ContentPipelineViewModel.handleContentRequest that passes the failure
 * to the error handler.
 */
@DebugMetadata(c = "welbemex.tordelor.content.Multi2\$handleContentRequest\$5", f = "Multi2.kt", l = [189], m = "invokeSuspend")
class ContentRequestErrorLambda(
	val pipeline: ContentPipelineViewModel,
	val error: Throwable,
	completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
	/**
	 * Only 0 and 1 are valid; any other value makes invokeSuspend throw.
	 */
	var label = 0

	override fun invoke(p1: Any?, p2: Any?): Any? {
		return (create(p1, p2 as Continuation<*>) as ContentRequestErrorLambda).invokeSuspend(Result.success(Unit))
	}

	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		// The error is carried into each new instance. The first argument of invoke is ignored.
		return ContentRequestErrorLambda(pipeline, error, completion as Continuation<Any?>) as Continuation<Unit>
	}

	public override fun invokeSuspend(result: Result<Any?>): Any? {
		val coroutineSuspender: Any = COROUTINE_SUSPENDED
		if (label != 0) {
			// A label above 1 means resume arrived without an invoke, so the machine refuses to
			// run.
			if (label != 1) {
				throw IllegalStateException(
					"call to 'resume' before 'invoke' with coroutine"
				)
			}
			throwOnFailure(result)
		} else {
			throwOnFailure(result)
			val errorHandler = pipeline.errorHandler
			// Set before showError so that, if it suspends, the resume takes the label 1 branch
			// and only rethrows a failure.
			label = 1
			// The second showError argument is always null here.
			if (errorHandler.showError(error, null, this) === coroutineSuspender) {
				// Returning the marker gives control back; the handler's completion later
				// re-enters with label 1.
				return coroutineSuspender
			}
		}
		return Unit
	}
}
