/*
 * Turns a TitleHolder flow into a flow of nullable strings by collecting upstream through
 * StringMapCollector on every collect.
 */
package app.entrypoint

import app.content.TitleHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringFlowMapper(val upstream: Flow<TitleHolder?>) :
    Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) =
        upstream.collect(StringMapCollector(collector))
}
