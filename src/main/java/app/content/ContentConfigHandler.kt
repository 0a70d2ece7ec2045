package app.content

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A tab tap: selects the pipeline at [index]; with [reselect], a tap on the selected tab reloads its
 * root. The continuation argument is the decompiled call shape's and is not used.
 */
class ContentConfigHandler(
    private val pipeline: MultiContentPipeline,
    private val index: Int,
    private val reselect: Boolean,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        pipeline.selectPipeline(index, reloadIfSelected = reselect, force = false)
}
