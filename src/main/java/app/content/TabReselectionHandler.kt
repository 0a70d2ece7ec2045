/*
 * Handles one tab reselection. If the active web view is past its first page, it launches a web
 * view step in that view's scope; otherwise it reselects the pipeline, which reloads the tab's
 * root. create copies the emitted selection into item, and invokeSuspend finishes in one pass
 * without suspending, since both branches only launch work.
 */
package app.content

import kotlin.coroutines.Continuation
import continuation.impl.DebugMetadata
import continuation.impl.SuspendLambda
import support.CoroutineCalls
import tabs.TabSelection
import util.throwOnFailure
import web.WebViewReselectCoroutine

@DebugMetadata(c = "welbemex.tordelor.content.Modo4ContentInitializer\$initialize\$9\$1", f = "Modo4ContentInitializer.kt", l = [], m = "invokeSuspend")
class TabReselectionHandler(
	val initializer: Modo4ContentInitializer,
	completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
	/**
	 * Holds the selection for this run; only create sets it.
	 */
	var item: Any? = null
	
	override fun invoke(p1: Any?, p2: Any?): Any? {
		return (create(p1, p2 as Continuation<*>) as TabReselectionHandler).invokeSuspend(Result.success(Unit))
	}
	
	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		val notif = TabReselectionHandler(initializer, completion as Continuation<Any?>)
		notif.item = value
		return notif as Continuation<Unit>
	}
	
	public override fun invokeSuspend(result: Result<Any?>): Any? {
		throwOnFailure(result)
		// The cast throws if the flow emits anything other than a TabSelection.
		val selection = item as TabSelection
		val initializer = initializer
		// Handled when the active web view is not on its initial page.
		val log: Boolean = initializer.content.activeWebView.value
			?.let {
				// Compared with false, so a null value counts as being on the initial page and
				// falls through to the reload.
				if (it.initialPageShown.getValue() == false) {
					CoroutineCalls.launch(it.scope, null, 0, WebViewReselectCoroutine(it, null), 3)
					true
				} else {
					false
				}
			} ?: false
		// Config is reloaded when there is no active web view or it already shows its initial
		// page.
		if (!log) {
			// Example: reselecting tab 2 while its web view shows the first page selects index 2
			// with reload, and if 2 is current the root reloads unless its state is 1.
			val index = selection.index
			val pipeline: MultiContentPipeline = initializer.contentPipeline
			// Passes true here, unlike the selected-index path, which passes false.
			val selectJob = SelectPipelineJob(pipeline, index, true)
			CoroutineCalls.launch(pipeline.scope, null, 0, selectJob, 3)
		}
		return Unit
	}
}
