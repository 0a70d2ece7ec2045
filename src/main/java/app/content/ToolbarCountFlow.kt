/*
 * Emits each pipeline update's tab count, one number per update, repeating the value when it does
 * not change.
 */
package app.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ToolbarCountFlow(private val upstream: Flow<PipelineUpdate>) : Flow<Int>
    {
        override suspend fun collect(collector: FlowCollector<Int>) {
            upstream.collect { update -> collector.emit(update.tabs.size) }
        }
    }
