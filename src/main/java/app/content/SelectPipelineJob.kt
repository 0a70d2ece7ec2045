/*
 * Packages one tab selection as a suspending block to launch, always without forcing a reload.
 */
package app.content

import kotlinx.coroutines.CoroutineScope

/**
 * A tab tap: selects the pipeline at [index]; with [reselect], a tap on the selected tab reloads its
 * root.
 */
class SelectPipelineJob(
    private val pipeline: MultiContentPipeline,
    private val index: Int,
    private val reselect: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the work runs wherever the caller launches it.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        pipeline.selectPipeline(index, reloadIfSelected = reselect, force = false)
}
