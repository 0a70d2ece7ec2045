package app.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the index of each ZoneInfo from the wrapped source and nothing else.
 */
class Multi2IntFlow(
	zoneName: p9.v0<ZoneInfo>,
) : Flow<Int> {
	val zoneName: Flow<ZoneInfo> = zoneName
	
	override suspend fun collect(collector: FlowCollector<Int>) {
		zoneName.collect(Multi2IntFlowCollector(collector))
	}
}
