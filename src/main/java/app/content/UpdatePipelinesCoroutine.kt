/*
 * Swaps in a new set of content pipelines and starts loading them. invoke pops the content stack,
 * wraps each pipeline in a fresh ContentViewModel that shares the toolbar, stores the list,
 * launches the loading loop and then publishes the tabs and the selected index. The loop loads
 * each pipeline's first state, then reloads whenever that pipeline's state changes.
 */
package app.content

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.content.ContentPipelineViewModel.PipelineViewModel
import content.stack.ContentStackAction
import content.viewmodel.ContentViewModel

class UpdatePipelinesCoroutine(
    private val contentPipelineViewModel: ContentPipelineViewModel,
    private val update: PipelineUpdate,
) {

    suspend operator fun invoke(scope: CoroutineScope){

        val contentStack = contentPipelineViewModel.contentRequestViewModelLookup
        contentStack.actions.emit(ContentStackAction.Pop)
        val list = update.pipelines.map {
            PipelineViewModel(it, ContentViewModel().apply { toolbarState = contentPipelineViewModel.toolbar })
        }
        contentPipelineViewModel.currentPipelines = list
        // Launched rather than awaited, so the tabs below are published without waiting for any
        // page to load.
        scope.launch {
            UpdatePipelinesLoopCoroutine(list, contentPipelineViewModel).run(this)
        }
        val tabs = list.map { it.contentViewModel }

        contentPipelineViewModel.tabbedContentViewModel.tabs.value = tabs
        contentPipelineViewModel.tabbedContentViewModel.selectedTabIndex.value = 0
        contentPipelineViewModel.tabbedContentViewModel.selectedTabIndex.value = update.selectedIndex

    }

    class UpdatePipelinesLoopCoroutine(
        private val list: List<PipelineViewModel>,
        private val contentPipelineViewModel: ContentPipelineViewModel
    ) {

        suspend fun run(scope: CoroutineScope) {
            val firstLoads = list.mapIndexed { index, pipelineModel ->
                val pipelineState = pipelineModel.pipeline.source.states.first()
                // Started with async so that later pipelines can begin reading their states while
                // this load runs.
                val firstLoad = scope.async {
                    contentPipelineViewModel.loadFirstPage(pipelineState, pipelineModel)
                }
                // The first pipeline is loaded before the others are read.
                if (index == 0) {
                    // Only the first pipeline blocks, so the states of the other pipelines are
                    // read after its first page has loaded.
                    firstLoad.await()
                }
                pipelineState to firstLoad
            }
            list.forEachIndexed { index, pipelineModel ->
                val states = pipelineModel.pipeline.source.states
                val firstState = firstLoads[index].first
                // dropWhile skips only the leading states equal to firstState, so a later repeat
                // of that state still reloads; collectLatest cancels an unfinished load when a
                // newer state arrives.
                scope.launch {
                    // Skip the state whose first page is already being loaded.
                    states.dropWhile { it == firstState }.collectLatest { pipelineState ->
                        contentPipelineViewModel.loadFirstPage(pipelineState, pipelineModel)
                    }
                }
            }
            // run returns once every first load is done, while the collectors launched above keep
            // running in the scope.
            firstLoads.map { it.second }.awaitAll()

        }
    }

}
