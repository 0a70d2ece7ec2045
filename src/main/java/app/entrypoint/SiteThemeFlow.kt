/*
 * Maps a flow of SiteThemeWrapper values to their themes, collecting upstream only while this flow
 * is being collected.
 */
package app.entrypoint

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.tordelor.api.SiteThemeWrapper
import theme.SiteTheme

/**
 * Flow that emits the current site theme.
 */
class SiteThemeFlow(
    private val upstream: Flow<SiteThemeWrapper?>,
) : Flow<SiteTheme?> {
    override suspend fun collect(collector: FlowCollector<SiteTheme?>) {
        // A null wrapper yields a null theme rather than being dropped, so each upstream value
        // gives one emission.
        upstream.collect { collector.emit(it?.theme) }
    }
}
