/*
 * Maps a flow of site themes to each theme's internal browser control state, emitting one value
 * per upstream value through a wrapping collector.
 */
package content.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import theme.InternalBrowserControlState
import theme.SiteTheme

class InternalBrowserControlStateFlow(val upstream: Flow<SiteTheme>): Flow<InternalBrowserControlState?> {
    class InternalBrowserControlMapper(val collector: FlowCollector<InternalBrowserControlState?>): FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // A null theme maps to null rather than being skipped.
            val mappedValue = (value as SiteTheme?)?.internalBrowserControl
            // Both a null theme and a theme without internal browser control reach the collector
            // as null, so downstream cannot tell them apart.
            collector.emit(mappedValue)
        }
    }

    /**
     * Cold: each collect starts a fresh collection of upstream.
     */
    override suspend fun collect(collector: FlowCollector<InternalBrowserControlState?>) {
        upstream.collect(InternalBrowserControlMapper(collector))
    }
}
