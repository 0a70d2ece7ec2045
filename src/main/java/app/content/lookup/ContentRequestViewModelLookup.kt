/*
 * Caches one ContentRequestViewModel per ContentRequestHolder and ties each to a child scope.
 * getContentRequestViewModel creates the view model on the first call for a holder and returns the
 * cached one after that. A collector launched at construction applies what is emitted into
 * actions. Get only makes sure a view model exists, while Clear and Pop remove entries and cancel
 * their scopes.
 */
package app.content.lookup

import app.content.ContentRequestHolder
import content.stack.ContentRequestViewModel
import content.stack.ContentStackAction
import content.stack.EntryConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The view model of each request the tabs show, made by [create] and kept while the request is on
 * the screen, each in a scope of its own. [actions] drops them: Clear those given, Pop all (the
 * tabs were rebuilt).
 */
class ContentRequestViewModelLookup(
    private val coroutineScope: CoroutineScope,
    private val create: (ContentRequestHolder, EntryConfig) -> ContentRequestViewModel,
) {
    /**
     * tryEmit succeeds while fewer than 16 actions are waiting for the collector.
     */
    val actions = MutableSharedFlow<ContentStackAction>(extraBufferCapacity = 16)

    private val viewModels = mutableMapOf<ContentRequestHolder, ContentRequestViewModel>()

    init {
        coroutineScope.launch {
            actions.collect { action ->
                when (action) {
                    is ContentStackAction.Get -> getContentRequestViewModel(action.contentRequest)
                    is ContentStackAction.Clear -> action.contentRequests.forEach { viewModels.remove(it)?.coroutineScope?.cancel() }
                    // The values are copied and the map emptied before any scope is cancelled, so
                    // the map is never changed while it is being iterated.
                    ContentStackAction.Pop -> viewModels.values.toList().also { viewModels.clear() }.forEach { it.coroutineScope.cancel() }
                }
            }
        }
    }

    fun getContentRequestViewModel(holder: ContentRequestHolder): ContentRequestViewModel = viewModels.getOrPut(holder) {
        // The SupervisorJob is a child of the outer scope's job. Cancelling the outer scope ends
        // every view model's scope, while one view model that fails or is cancelled leaves the
        // others running.
        create(holder, EntryConfig(coroutineScope + SupervisorJob(coroutineScope.coroutineContext.job)))
    }
}
