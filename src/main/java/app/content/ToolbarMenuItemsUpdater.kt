/*
 * Pushes a menu item into a toolbar from any caller's thread. invoke makes a fresh instance
 * through create, which stores the item in data, and then runs invokeSuspend. invokeSuspend hands
 * a ToolbarMenuItemsSetter to CoroutineCalls.withContext on Dispatchers.Main. label tracks the
 * single suspension point: 0 before the switch and 1 once it has started, so a resume after the
 * main-thread write only checks the result and returns Unit.
 */
package app.content

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import continuation.impl.DebugMetadata
import continuation.impl.SuspendLambda
import support.CoroutineCalls
import app.toolbar.MenuItemModel
import app.toolbar.ToolbarViewModel
import util.throwOnFailure

/**
 * Takes a MenuItemModel and, on Dispatchers.Main, pushes its display value into the toolbar's
 * menuItems.
 */
@DebugMetadata(c = "welbemex.tordelor.content.Modo4ContentInitializer\$initialize\$7", f = "Modo4ContentInitializer.kt", l = [214], m = "invokeSuspend")
class ToolbarMenuItemsUpdater(
	val toolbar: ToolbarViewModel,
	completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
	/**
	 * Any value other than 0 or 1 on resume makes invokeSuspend throw IllegalStateException.
	 */
	var label = 0
	var data: Any? = null
	
	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		val updater = ToolbarMenuItemsUpdater(toolbar, completion as Continuation<Any?>)
		// The argument is stored on the fresh instance, so each invocation keeps its own item for
		// invokeSuspend to cast.
		updater.data = value
		return updater as Continuation<Unit>
	}
	
	override fun invoke(p1: Any?, p2: Any?): Any? {
		return (create(p1, p2 as Continuation<*>) as ToolbarMenuItemsUpdater).invokeSuspend(Result.success(Unit))
	}
	
	public override fun invokeSuspend(result: Result<Any?>): Any? {
		val coroutineSuspender: Any = COROUTINE_SUSPENDED
		if (label != 0) {
			if (label != 1) {
				throw IllegalStateException(
					"call to 'resume' before 'invoke' with coroutine"
				)
			}
			throwOnFailure(result)
		} else {
			throwOnFailure(result)
			val item: MenuItemModel = data as MenuItemModel
			val context = ToolbarMenuItemsSetter(toolbar, item, null)
			// Set before the call so a resume after suspension takes the label 1 branch.
			label = 1
			// When withContext suspends, COROUTINE_SUSPENDED goes up to the caller and this
			// instance is later resumed through invokeSuspend with label 1. Otherwise the write
			// has already finished and Unit is returned at once.
			if (CoroutineCalls.withContext(Dispatchers.Main, context, this) === coroutineSuspender) {
				return coroutineSuspender
			}
		}
		return Unit
	}
}
