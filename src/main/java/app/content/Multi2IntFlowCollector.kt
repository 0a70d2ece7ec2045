package app.content

import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted ZoneInfo to its index.
class Multi2IntFlowCollector(
	val downstream: FlowCollector<Int>,
) : FlowCollector<ZoneInfo> {
	/**
	 * Suspends while downstream handles the index, so backpressure passes upstream unchanged.
	 */
	override suspend fun emit(value: ZoneInfo) {
		downstream.emit(value.index)
	}
}
