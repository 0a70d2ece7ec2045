/*
 * Turns the site theme's colour values into theme colour options. An absent colour and zero both
 * give the default option, and any other value becomes a custom one.
 */
package app.entrypoint

import color.ThemeColorOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.tordelor.api.SiteThemeFlowSource

class ThemeColorOptionFlow(private val upstream: SiteThemeFlowSource) : Flow<ThemeColorOption> {
    override suspend fun collect(collector: FlowCollector<ThemeColorOption>) {
        // Both null and 0 map to Default, so 0 is never wrapped. Example: 5 becomes Custom(5).
        // Every upstream value emits, even if it repeats.
        upstream.collect { themeColor ->
            val option = if (themeColor == null || themeColor == 0) ThemeColorOption.Default
            else ThemeColorOption.Custom(themeColor)
            // emit suspends until downstream takes the value, so the consumer sets the pace of
            // upstream collection.
            collector.emit(option)
        }
    }
}
