/*
 * Owns the shared state of the tab pipelines. Every change is emitted into requestFlow and
 * mirrored by pipelineState, which starts empty with index -1. Selection, back handling and
 * request delivery read pipelineState.value or wait on it, and they change it only by emitting a
 * new PipelineUpdate. Requests reach a pipeline's content handler in coroutines on the main
 * dispatcher.
 */
package app.content

import app.config.SiteRequest
import app.content.pipeline.ContentRequestPipelineCreator
import app.content.pipeline.Pipeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class MultiContentPipeline(
    coroutineScope: CoroutineScope,
    val contentRequestPipelineCreator: ContentRequestPipelineCreator
) : Activatable {
    /**
     * Caps how many pipelines handleRequests builds; configs beyond this get none.
     */
    val maxPipelines = 5

    /**
     * Adds the main dispatcher, so launched work, content handling included, runs on the main
     * thread.
     */
    val scope = coroutineScope + Dispatchers.Main

    /**
     * No replay and no buffer: once pipelineState's eager collector exists, emit suspends until
     * that collector takes the update.
     */
    val requestFlow = MutableSharedFlow<PipelineUpdate>()
    val sharedRequestFlow: SharedFlow<PipelineUpdate> = requestFlow.asSharedFlow()
    /**
     * Started eagerly with an empty list and index -1, so value is readable before any update is
     * emitted. -1 means no pipeline is selected.
     */
    val pipelineState: StateFlow<PipelineUpdate> = requestFlow.stateIn(
        coroutineScope, SharingStarted.Eagerly, PipelineUpdate(emptyList(), -1, null)
    )

    // The current pipeline gets the first chance; otherwise falls back unless the first pipeline is selected
    override fun handleBack(): Boolean {
            val update = pipelineState.value
            val pipelines = update.pipelines
            val current = update.current
            val value = pipelines.getOrNull(current)
            var isActive = true
            // A null value, as when current is -1, counts as not handled.
            val handled = value?.pipeline?.navigateBack() == true
            // Example: at tab 2 with nothing to go back to, back switches to tab 0 and is
            // consumed. At tab 0, or with -1, it returns false so the caller handles back.
            if (!handled) {
                val hasPrevious = current > 0
                // The emit runs later, so pipelineState still shows the old index when handleBack
                // returns.
                val selectFirst = {
                    scope.launch { requestFlow.emit(PipelineUpdate(pipelines, 0, null)) }
                }
                if (hasPrevious) {
                    selectFirst()
                }
                if (!hasPrevious) {
                    isActive = false
                }
            }
            return isActive
        }

    suspend fun selectPipeline(index: Int, reloadIfSelected: Boolean, force: Boolean) {
        val value = pipelineState.value
        val current = value.current
        // With no pipeline at the current index, as in the initial -1 state, nothing is selected
        // or reloaded.
        val pipeline = value.pipelines.getOrNull(current)
        // Example: with current 1 and three pipelines, index 3 fails the range check and nothing
        // happens; index 1 with reloadIfSelected reloads tab 1.
        if (pipeline != null && index in value.pipelines.indices) {
            if (index != current) {
                // Switching only changes the index; reload applies only when index is already
                // current.
                requestFlow.emit(value.copy(current = index))
                return
            }
            if (reloadIfSelected) {
                // force is passed to reload, where it overrides the skip for state 1.
                pipeline.reload(force)
            }
        }
    }

    /**
     * Returns at once. Delivery runs later in a coroutine, so a failure in handle surfaces in
     * scope rather than to the caller.
     */
    fun addContentRequestToPipeline(index: Int, contentRequest: ContentRequest, waitForActive: Boolean) {
        scope.launch {
            // Waits until some update carries pipelines, then silently drops the request if index
            // is out of range, including -1.
            val pipeline = pipelineState.first { it.pipelines.isNotEmpty() }.pipelines.getOrNull(index)
                ?: return@launch
            if (waitForActive) {
                // Suspends until the pipeline's state rises above 0.
                pipeline.pipeline.state.first { it > 0 }
            }
            val handler = pipeline.content
            handler.handle(contentRequest)
        }
    }

    /** Whether a link opened with showLoading is on its way to its tab. */
    val loading = kotlinx.coroutines.flow.MutableStateFlow(false)

    val coroutineScope get() = scope

    /**
     * Both loading setters only assign the flag; they never suspend, though callers launch them as
     * coroutines.
     */
    suspend fun showLoading() {
        loading.value = true
    }

    suspend fun hideLoading() {
        loading.value = false
    }

    /** Loads [contentRequest] in the selected tab; the loading state ends once the tab has it. */
    fun load(contentRequest: ContentRequest) {
        // Unlike the index-based calls, this reads current only after pipelines exist, so it
        // follows the selection at that moment.
        scope.launch {
            // With current -1 there is no pipeline and handle is skipped, but loading is still
            // cleared.
            pipelineState.first { it.pipelines.isNotEmpty() }.currentPipeline()?.content?.handle(contentRequest)
            hideLoading()
        }
    }

    fun addContentRequestToCurrentPipeline(contentRequest: ContentRequest) {
        // Reads current when called; if it is -1, the request is dropped once pipelines appear.
        addContentRequestToPipeline(pipelineState.value.current, contentRequest, false)
    }

    val requestChannel get() = requestFlow

    /** The tabs, whose selected one's page stack the toolbar follows. */
    val contentFlow get() = pipelineState

    /**
     * These aliases forward to the same two calls and add no behaviour.
     */
    fun addContentRequestToPipelineAtCurrentIndex(contentRequest: ContentRequest) = addContentRequestToCurrentPipeline(contentRequest)

    fun loadContent(contentRequest: ContentRequest) = addContentRequestToCurrentPipeline(contentRequest)

    fun loadContentAt(index: Int, contentRequest: ContentRequest, waitForActive: Boolean) =
        addContentRequestToPipeline(index, contentRequest, waitForActive)

    fun load(index: Int, contentRequest: ContentRequest, waitForActive: Boolean) =
        addContentRequestToPipeline(index, contentRequest, waitForActive)

    /**
     * Selects without forcing; a reload still happens when index is already current and
     * reloadIfSelected is set.
     */
    fun updateActiveIndex(index: Int, reloadIfSelected: Boolean) {
        scope.launch { selectPipeline(index, reloadIfSelected, force = false) }
    }

    companion object {
        // Reloads the root url unless the pipeline is in state 1, or when forced
        fun Pipeline.reload(force: Boolean) {
            // Example: state 1 with force false skips the reload, while state 2, or any state with
            // force true, reloads.
            if (pipeline.state.value != 1 || force) {
                val rootRenviTro = rootRenviTro
                val url = rootRenviTro.absoluteUrl
                // A root url without a url string yields no request, so nothing reloads. Otherwise
                // the reload is forced with origin Navigation.
                val request = if (url != null) {
                    UrlContentRequest(rootRenviTro, SiteRequest(url, forceReload = true), RequestOrigin.Navigation)
                } else null
                if (request != null) {
                    content.handle(request)
                }
            }
        }
    }
}
