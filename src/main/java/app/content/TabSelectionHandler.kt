/*
 * Handles one index from the tab bar. It drops an index that reflects the shown pipeline or has
 * gone stale, and otherwise launches a pipeline selection that does not reload. invoke unboxes the
 * index and makes a fresh instance that runs at once; invokeSuspend never suspends, since it only
 * launches.
 */
package app.content

import kotlin.coroutines.Continuation
import continuation.impl.DebugMetadata
import continuation.impl.SuspendLambda
import support.CoroutineCalls
import util.throwOnFailure

@DebugMetadata(c = "welbemex.tordelor.content.Modo4ContentInitializer\$initialize\$8\$1", f = "Modo4ContentInitializer.kt", l = [], m = "invokeSuspend")
class TabSelectionHandler(
	val initializer: Modo4ContentInitializer,
	completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
	/**
	 * Set from the argument in create. invoke first unboxes any Number to Int, so 2L becomes 2.
	 */
	var index = 0
	
	override fun invoke(p1: Any?, p2: Any?): Any? {
		val intValue = (p1 as Number).toInt()
		// create repeats the Number conversion, so either path yields an Int.
		return (create(intValue, p2 as Continuation<*>) as TabSelectionHandler).invokeSuspend(Result.success(Unit))
	}
	
	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		val notif = TabSelectionHandler(initializer, completion as Continuation<Any?>)
		notif.index = (value as Number).toInt()
		return notif as Continuation<Unit>
	}
	
	public override fun invokeSuspend(result: Result<Any?>): Any? {
		throwOnFailure(result)
		// Example: if indices 1 and then 2 arrive quickly, the run for 1 sees selectedIndex 2 and
		// returns, so only 2 is selected.
		val index = index
		// Only a tap selects: not the selected pipeline's own index that the tab bar shows, nor a tap that a newer one replaced.
		if (initializer.tabState.showsPipeline || initializer.tabState.selectedIndex.value != index) return Unit
		val pipeline = initializer.contentPipeline
		val selectJob = SelectPipelineJob(pipeline, index, false)
		// Launched in pipeline.scope rather than this block's scope, so the work is not tied to
		// this block's cancellation. The reselect path passes true where this passes false.
		CoroutineCalls.launch(pipeline.scope, null, 0, selectJob, 3)
		return Unit
	}
}
