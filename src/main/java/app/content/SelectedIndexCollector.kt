/*
 * Forwards only the selected index of each update to another collector; SelectedIndexFlow uses it.
 */
package app.content

import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted PipelineUpdate to its index.
class SelectedIndexCollector(
	val downstream: FlowCollector<Int>,
) : FlowCollector<PipelineUpdate> {
	/**
	 * Suspends while downstream handles the index, so backpressure passes upstream unchanged.
	 */
	override suspend fun emit(value: PipelineUpdate) {
		// index is current, so -1 passes through when nothing is selected.
		downstream.emit(value.index)
	}
}
