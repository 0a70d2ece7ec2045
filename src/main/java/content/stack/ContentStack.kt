/*
 * Keeps a stack of content requests in a state flow and rewrites it on requests and back presses.
 * Requests arrive through onNewRequest or the navigation-parent update, and back presses through
 * goBack. Every change runs through applyAction, which reads the current stack, builds a
 * ContentStackUpdate holding the new stack and the removed entries, and stores it in stackState.
 * stackContents and stackSize are derived from that state in the given scope. stackSize starts at
 * 0 and follows asynchronously, so it can briefly trail stackState.
 */
package content.stack

import app.content.Activatable
import app.content.ContentRequestHolder
import content.stack.ContentStackManipulation
import content.config.ContentStackConfig
import content.stack.ContentStackUpdate.Type.POP
import content.stack.ContentStackUpdate.Type.PUSH
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ContentStack(val coroutineScope: CoroutineScope, private val stackConfig: ContentStackConfig) : Activatable {

    /**
     * Null until the first change; each later value carries the whole stack after that change.
     */
    val stackState: MutableStateFlow<ContentStackUpdate?> = MutableStateFlow(null)

    val stackContents: SharedFlow<ContentStackUpdate> =
        stackState.filterNotNull().shareIn(coroutineScope, SharingStarted.Eagerly)
    /**
     * Null states are skipped, so the value stays 0 until the first update has been collected.
     */
    val stackSize: StateFlow<Int> =
        stackState.mapNotNull { it?.currentStack?.size }.stateIn(coroutineScope, SharingStarted.Eagerly, 0)

    /**
     * Pops the top entry when the stack holds more than one entry.
     *
     * @return whether a pop was started
     */
    override fun goBack(): Boolean {
        return if (stackSize.value > 1) {
            coroutineScope.launch { applyAction(StackOperation.PopStack) }
            true
        } else {
            false
        }
    }

    override fun handleBack() = goBack()

    val scope get() = coroutineScope

    /**
     * Returns as soon as the update is launched in coroutineScope, not after it has been applied.
     */
    suspend fun updateNavigationParent(navigationParent: String) = updateNavigationParentOfCurrentContent(navigationParent)

    init {
        stackContents.map { it.currentStack }.stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())
    }

    suspend fun onNewRequest(request: ContentRequestHolder) {
        // Any other content source leaves the stack unchanged.
        when (request.contentSource) {
            is ContentStackManipulation.Push,
            is ContentStackManipulation.ClearStack,
            is ContentStackManipulation.PopStackToEntry -> applyAction(StackOperation.PushOrReplace(request))
            else -> Unit
        }
    }

    /**
     * Changes that [applyAction] makes to the stack.
     */
    sealed class StackOperation {

        /**
         * Also carries clear and pop-to-entry requests; applyAction picks the rewrite from the
         * request's content source and resolver.
         */
        data class PushOrReplace(val newContentRequest: ContentRequestHolder) : StackOperation()

        data class UpdateNavigationParent(
            val contentRequest: ContentRequestHolder,
            val navigationParent: String,
        ) : StackOperation()

        object PopStack : StackOperation()
    }

    // keeps the first [drop] entries and removes the rest
    private fun List<ContentRequestHolder>.splitForPop(drop: Int): PopResult {
        // Example: five entries with drop 2 give lastIndex 4, which is at least 2, so the last
        // three entries are removed and the first two stay; a drop of 5 or more takes the fallback
        // below.
        if (lastIndex >= drop) {
            val removed = this.takeLast(lastIndex - drop + 1)
            val newStack = this - removed
            return PopResult(removed, newStack)
        }
        // nothing beyond the kept entries, so nothing is removed
        return PopResult(emptyList(), this)
    }

    private data class PopResult(
        val removed: List<ContentRequestHolder>,
        val newStack: List<ContentRequestHolder>,
    )

    /**
     * Rewrites the stack with one read and one write of stackState; every branch except an ignored
     * pop stores a new update, which the derived flows then emit.
     */
    suspend fun applyAction(manipulation: StackOperation) {
        val currentItem = stackState.value
        val currentStack: List<ContentRequestHolder> = currentItem?.currentStack ?: emptyList()
        stackState.value = when (manipulation) {
            is StackOperation.PushOrReplace -> {
                val newContentRequest = manipulation.newContentRequest
                // Branch order matters: a request whose urlResolver equals the top entry's
                // resolver replaces that entry, even if it asks to clear the stack or pop to an
                // entry.
                when {
                    newContentRequest.urlResolver == currentStack.lastOrNull()?.urlResolver ->
                        pushUpdate(newContentRequest, currentStack.dropLast(1))
                            .copy(removedContentRequests = currentStack.takeLast(1))
                    // Drops every entry and starts a new stack holding only the request.
                    newContentRequest.contentSource is ContentStackManipulation.ClearStack ->
                        pushUpdate(newContentRequest, emptyList()).copy(removedContentRequests = currentStack)
                    newContentRequest.contentSource is ContentStackManipulation.PopStackToEntry -> {
                        val popToEntry = newContentRequest.contentSource as ContentStackManipulation.PopStackToEntry
                        // keeps the entries up to the target entry, or all when it is not on the stack
                        val kept = currentStack.indexOf(popToEntry.entry).let { if (it < 0) currentStack.size else it + 1 }
                        // Example: stack A, B, C, D with target B at index 1 gives kept 2, so C
                        // and D are removed and the stack becomes A, B, request.
                        val (removed, stack) = currentStack.splitForPop(kept)
                        ContentStackUpdate(PUSH, newContentRequest, removed, stack + newContentRequest)
                    }
                    newContentRequest.urlResolver.isRoot() || newContentRequest.urlResolver.hasNavigationParent() -> {
                        // A root request may have no navigation parent; it keeps no entry.
                        val parentPage = newContentRequest.urlResolver.navigationParent.orEmpty()
                        // stackConfig decides how many bottom entries survive for this request and
                        // parent; the rest are reported as removed.
                        val keptCount = stackConfig.countKeptEntries(newContentRequest, parentPage, currentStack)
                        val (removed, stack) = currentStack.splitForPop(keptCount)
                        val newStack = stack + newContentRequest
                        ContentStackUpdate(PUSH, newContentRequest, removed, newStack)
                    }
                    else -> pushUpdate(newContentRequest, currentStack)
                }
            }
            is StackOperation.UpdateNavigationParent -> {
                // Handles the current top request again under a new parent: entries beyond the
                // count stackConfig keeps are removed, and the request is appended on top of the
                // rest.
                val newContentRequest = manipulation.contentRequest
                val parentPage = manipulation.navigationParent
                val keptCount = stackConfig.countKeptEntries(newContentRequest, parentPage, currentStack)
                val (removed, stack) = currentStack.splitForPop(keptCount)
                val newStack = stack + newContentRequest
                ContentStackUpdate(PUSH, newContentRequest, removed, newStack)
            }
            is StackOperation.PopStack -> {
                // Needs at least two entries, so the remaining stack keeps a top entry. A pop that
                // goBack started on a stack size that an earlier pop has since changed does nothing.
                if (currentStack.size < 2) return
                // Example: A, B, C gives lastIndex 2, so C is removed and B becomes the current
                // request of the POP update.
                val (removed, stack) = currentStack.splitForPop(currentStack.lastIndex)
                ContentStackUpdate(POP, stack.last(), removed, stack)
            }
        }
    }

    companion object {
        /**
         * Appends the request on top of the given stack and reports no removals.
         */
        private fun pushUpdate(newContentRequest: ContentRequestHolder, stack: List<ContentRequestHolder>) =
            ContentStackUpdate(PUSH, newContentRequest, emptyList(), stack + newContentRequest)
    }
}
