/*
 * Maps a flow of SiteTheme into a flow of each theme's pipelineState. Collecting it collects the
 * upstream and emits, for each theme, its pipelineState, or null when the theme itself is null.
 */
package app.entrypoint

import app.site.PipelineState
import app.site.SiteTheme
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

internal class PageStateFlowMapper(private val upstream: Flow<SiteTheme?>) : Flow<PipelineState?> {
    override suspend fun collect(collector: FlowCollector<PipelineState?>) {
        upstream.collect(PageStateCollector(collector))
    }

    internal class PageStateCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<SiteTheme?> {
        override suspend fun emit(value: SiteTheme?) {
            val pipelineState = value?.pipelineState
            downstream.emit(pipelineState as T)
        }
    }
}
