package app.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Emits the index of each ZoneInfo from the wrapped source and nothing else.
 */
class Multi2IntFlow(
	zoneName: StateFlow<ZoneInfo>,
) : Flow<Int> {
	val zoneName: Flow<ZoneInfo> = zoneName
	
	override suspend fun collect(collector: FlowCollector<Int>) {
		zoneName.collect(Multi2IntFlowCollector(collector))
	}
}
