/*
 * Hands a new navigation parent to the stack by launching the update in the stack's own scope,
 * without waiting for it to finish.
 */
package content.viewmodel

import kotlinx.coroutines.launch
import navigation.NavigationContext

class NavigationParentChangeHandler(val navigator: NavigationContext) : (String) -> Unit {
    override fun invoke(newNavigationParent: String) {
        val stack = navigator.stack
        stack.scope.launch {
            stack.updateNavigationParent(newNavigationParent)
        }
    }

}
