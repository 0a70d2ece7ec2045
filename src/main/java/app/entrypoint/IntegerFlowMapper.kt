/*
 * Turns a theme flow into a flow of nullable Ints by collecting upstream through
 * IntegerMapCollector.
 */
package app.entrypoint

import app.theme.SiteTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntegerFlowMapper(val upstream: Flow<SiteTheme?>) :
    Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) =
        upstream.collect(IntegerMapCollector(collector))
}
