/*
 * Writes one menu item's display value into a toolbar's menuItems as a two-argument suspend block.
 * invoke makes a fresh instance through create, carrying over the toolbar and item, and runs
 * invokeSuspend at once. ToolbarMenuItemsUpdater builds it with a null completion and hands it to
 * CoroutineCalls.withContext, which supplies the continuation.
 */
package app.content

import kotlin.coroutines.Continuation
import continuation.impl.DebugMetadata
import continuation.impl.SuspendLambda
import app.toolbar.MenuItemModel
import app.toolbar.ToolbarViewModel
import util.throwOnFailure
import util.toDisplayValue

/**
 * Run by ToolbarMenuItemsUpdater inside Dispatchers.Main. It never suspends, so it keeps no label.
 */
@DebugMetadata(c = "welbemex.tordelor.content.Modo4ContentInitializer\$initialize\$7\$1", f = "Modo4ContentInitializer.kt", l = [], m = "invokeSuspend")
class ToolbarMenuItemsSetter(
	val toolbar: ToolbarViewModel,
	val item: MenuItemModel,
	completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
	
	/**
	 * The value argument is ignored, so instances differ only in their completion.
	 */
	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		return ToolbarMenuItemsSetter(toolbar, item, completion as Continuation<Any?>) as Continuation<Unit>
	}
	
	override fun invoke(p1: Any?, p2: Any?): Any? {
		return (create(p1, p2 as Continuation<*>) as ToolbarMenuItemsSetter).invokeSuspend(Result.success(Unit))
	}
	
	public override fun invokeSuspend(result: Result<Any?>): Any? {
		throwOnFailure(result)
		// Writes the item's display value, not the item itself.
		toolbar.menuItems.setValue(toDisplayValue(item))
		return Unit
	}
}
