/*
 * Snapshots the tab pipelines with the selected index; the aliases read the same two fields.
 */
package app.content

import app.content.pipeline.Pipeline

/** The tabs' pipelines and the selected one (-1: none). */
data class PipelineUpdate(val pipelines: List<Pipeline>, val current: Int, val configuration: Any?) {
    val tabs get() = pipelines
    val selectedIndex get() = current
    val index get() = current

    /**
     * getOrNull gives null for -1 or for any index past the list, and never throws.
     */
    fun currentPipeline() = pipelines.getOrNull(current)

    val entry get() = currentPipeline()
}

typealias PipelineState = PipelineUpdate

/** The name a request's page title is read under: the navigation menu's title. */
typealias TitleHolder = app.tordelor.api.MenuTitle
