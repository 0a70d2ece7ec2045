/*
 * Watches the pipeline state and rebuilds the pipelines when the tabs or the configuration change,
 * cancelling a rebuild that is still running.
 */
package app.content

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy

internal class ContentTabsCollector(
    private val owner: ContentPipelineViewModel
) {

    suspend operator fun invoke() {
        // Only rebuild when the tabs or their configuration change
        owner.pipelineState
            .distinctUntilChangedBy { state -> Pair(state.tabs, state.configuration) }
            .collectLatest { state ->
                coroutineScope {
                    // coroutineScope keeps the rebuild's child coroutines inside this block, so
                    // collectLatest cancels them along with it.
                    UpdatePipelinesCoroutine(owner, state)(this)
                }
            }
    }
}
