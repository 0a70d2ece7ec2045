package app.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<Unit>.AgeLabelMapper(
    viewModel: CommunicateMessageViewModel
) : Flow<String>  = AgeLabelMapperV2(this, viewModel)

class AgeLabelMapperV2(
    private val upstream: Flow<Unit>,
    private val viewModel: CommunicateMessageViewModel
): Flow<String> {
    // Each upstream tick produces exactly one label, computed at the moment of the tick.
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(AgeLabelCollector(collector, viewModel))
    }
}
