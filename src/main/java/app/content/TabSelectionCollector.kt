/*
 * Collects the tab bar's selected index for the life of its coroutine and passes each new value to
 * a fresh TabSelectionHandler. It is a coroutine state machine: invoke makes a new instance on the
 * caller's continuation and runs label 0, which builds the flow and starts collectLatest; label 1
 * only checks the result after that collection resumes.
 */
package app.content

import androidx.lifecycle.asFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import continuation.impl.DebugMetadata
import continuation.impl.SuspendLambda
import support.CoroutineCalls
import util.throwOnFailure

/**
 * Reloads content configuration whenever the tab's selected index changes.
 */
@DebugMetadata(c = "welbemex.tordelor.content.Modo4ContentInitializer\$initialize\$8", f = "Modo4ContentInitializer.kt", l = [225], m = "invokeSuspend")
class TabSelectionCollector(
	val initializer: Modo4ContentInitializer,
	completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
	var label = 0
	
	override fun invoke(p1: Any?, p2: Any?): Any? {
		return (create(p1, p2 as Continuation<*>) as TabSelectionCollector).invokeSuspend(Result.success(Unit))
	}
	
	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		return TabSelectionCollector(initializer, completion as Continuation<Any?>) as Continuation<Unit>
	}
	
	public override fun invokeSuspend(result: Result<Any?>): Any? {
		// i2 names state 1, the only label after the start, for the checks below.
		val i2 = 1
		val coroutineSuspender: Any = COROUTINE_SUSPENDED
		if (label != 0) {
			if (label != i2) {
				throw IllegalStateException(
					"call to 'resume' before 'invoke' with coroutine"
				)
			}
			throwOnFailure(result)
		} else {
			throwOnFailure(result)
			val initializer = this.initializer
			val indexFlow = initializer.tabState.selectedIndex.asFlow()
			// A cleared LiveData value is skipped, so the handler's Number cast never sees null.
			val wrapped = indexFlow.filterNotNull()
			// An index equal to the previous one emits nothing, so it triggers no reload.
			val distinctFlow = wrapped.distinctUntilChanged()
			// A template instance: invoke on it creates the per-index copy that actually runs.
			val context = TabSelectionHandler(initializer, null)
			label = i2
			// collectLatest cancels the previous inner block when a new index arrives. This call
			// suspends until the flow completes.
			if (CoroutineCalls.collectLatest(distinctFlow, context, this) === coroutineSuspender) {
				return coroutineSuspender
			}
		}
		return Unit
	}
}
