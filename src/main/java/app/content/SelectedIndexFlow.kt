/*
 * Exposes the selected index as a flow derived from the pipeline state flow.
 */
package app.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Emits the index of each PipelineUpdate from the wrapped source and nothing else.
 */
class SelectedIndexFlow(
	updates: StateFlow<PipelineUpdate>,
) : Flow<Int> {
	/**
	 * Stored as a plain Flow. The source is a StateFlow that never completes, so collect never
	 * returns normally.
	 */
	val updates: Flow<PipelineUpdate> = updates
	
	override suspend fun collect(collector: FlowCollector<Int>) {
		updates.collect(SelectedIndexCollector(collector))
	}
}
