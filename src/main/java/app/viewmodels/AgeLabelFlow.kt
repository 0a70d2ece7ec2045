/*
 * Maps a stream of Unit ticks to text labels for a CommunicateMessageViewModel: mapToAgeLabels
 * wraps the tick flow in AgeLabelFlow, whose collect hands every tick to an AgeLabelCollector.
 */
package app.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<Unit>.mapToAgeLabels(
    viewModel: CommunicateMessageViewModel
) : Flow<String>  = AgeLabelFlow(this, viewModel)

class AgeLabelFlow(
    private val upstream: Flow<Unit>,
    private val viewModel: CommunicateMessageViewModel
): Flow<String> {
    // Each upstream tick produces exactly one label, computed at the moment of the tick.
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(AgeLabelCollector(collector, viewModel))
    }
}
