package app.content

import app.content.pipeline.Pipeline

/** The tabs' pipelines and the selected one (-1: none). */
data class PipelineUpdate(val pipelines: List<Pipeline>, val current: Int, val configuration: Any?) {
    val tabs get() = pipelines
    val selectedIndex get() = current

    fun currentPipeline() = pipelines.getOrNull(current)

    val entry get() = currentPipeline()
}

typealias PipelineState = PipelineUpdate

/** The tabs of Multi under the name their callers use. */
typealias MultiContentPipeline = Multi
