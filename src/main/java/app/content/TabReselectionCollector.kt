/*
 * Runs, as a two-state coroutine state machine, the long-lived collection of tab reselections. It
 * turns the reselection LiveData into a flow, drops nulls and passes each reselection to
 * TabReselectionHandler through collectLatest. invoke builds a new instance on the caller's
 * continuation and starts it at label 0; label 1 is the resume after the collection has suspended.
 */
package app.content

import androidx.lifecycle.asFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filterNotNull
import continuation.impl.DebugMetadata
import continuation.impl.SuspendLambda
import support.CoroutineCalls
import util.throwOnFailure

/**
 * Routes each tab reselection to TabReselectionHandler.
 */
@DebugMetadata(c = "welbemex.tordelor.content.Modo4ContentInitializer\$initialize\$9", f = "Modo4ContentInitializer.kt", l = [234], m = "invokeSuspend")
class TabReselectionCollector(
	val initializer: Modo4ContentInitializer,
	completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
	var label = 0
	
	override fun invoke(p1: Any?, p2: Any?): Any? {
		return (create(p1, p2 as Continuation<*>) as TabReselectionCollector).invokeSuspend(Result.success(Unit))
	}
	
	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		return TabReselectionCollector(initializer, completion as Continuation<Any?>) as Continuation<Unit>
	}
	
	public override fun invokeSuspend(result: Result<Any?>): Any? {
		val coroutineSuspender: Any = COROUTINE_SUSPENDED
		when (label) {
			0 -> {
				throwOnFailure(result)
				val initializer = this.initializer
				// buffer(0) holds no extra reselections in flight. Combined with collectLatest, a
				// new reselection cancels handling of the previous one.
				val urlFlow = initializer.tabState.reselections.asFlow().buffer(0)
				// filterNotNull keeps a cleared LiveData value away from the handler, whose cast
				// would fail on null.
				val selfFlow = urlFlow.filterNotNull()
				// Built with no continuation; each item reaches it through invoke, which makes a
				// fresh copy for that item.
				val inner = TabReselectionHandler(initializer, null)
				label = 1
				// Suspends until the reselection flow completes. Label 1 then only rethrows a
				// failure.
				if (CoroutineCalls.collectLatest(selfFlow, inner, this) === coroutineSuspender) return coroutineSuspender
			}
			1 -> throwOnFailure(result)
			else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
		}
		return Unit
	}
}
