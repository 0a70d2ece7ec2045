/*
 * Looks up an item of a list by index as a three-argument function. invoke copies the index and
 * list onto a fresh instance and runs invokeSuspend on it at once, so the call never suspends.
 * Each call's arguments stay apart from the receiver's own fields. The third argument is the
 * continuation the new instance completes.
 */
package app.content

import kotlin.coroutines.Continuation
import continuation.impl.DebugMetadata
import continuation.impl.SuspendLambda
import util.throwOnFailure

// Picks the toolbar image at the given index, or null when the index is out of range.
@DebugMetadata(c = "welbemex.tordelor.content.Modo4ContentInitializer\$initialize\$toolbarImage\$1", f = "Modo4ContentInitializer.kt", l = [], m = "invokeSuspend")
class ToolbarImagePicker(
	completion: Continuation<Any?>?,
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
	var index: Int? = null
	var items: List<Any?>? = null
	
	override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
		val index = p1 as Int?
		val items = p2 as List<Any?>?
		val local = ToolbarImagePicker(p3 as Continuation<Any?>?)
		local.index = index
		local.items = items
		return local.invokeSuspend(Result.success(Unit))
	}
	
	public override fun invokeSuspend(result: Result<Any?>): Any? {
		// Rethrows the failure carried by result, if there is one, before any field is read.
		throwOnFailure(result)
		val index = index
		// A null list throws here because the cast is to a non-null type.
		val items = items as List<Any?>
		// A null index throws NullPointerException. A negative or too-large index gives null, e.g.
		// index 3 of two items.
		return items.getOrNull(index!!)
	}
}
