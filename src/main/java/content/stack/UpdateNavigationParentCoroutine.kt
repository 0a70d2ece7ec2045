/*
 * Launches a coroutine that re-parents the current top request through applyAction.
 */
package content.stack

import kotlinx.coroutines.launch

fun ContentStack.updateNavigationParentOfCurrentContent(
    navigationParent: String,
) {
    coroutineScope.launch {
        // Does nothing before the first stack update.
        stackState.value?.currentContentRequest?.also { currentValue ->
            applyAction(
                ContentStack.StackOperation.UpdateNavigationParent(
                    contentRequest = currentValue,
                    navigationParent = navigationParent
                ))
        }
    }
}
