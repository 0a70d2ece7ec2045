/*
 * Maps the site theme to a flag that is true when the theme is missing or hides the toolbar.
 */
package app.content

import app.tordelor.api.SiteThemeWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ToolbarVisibilityFlow(private val upstream: Flow<SiteThemeWrapper?>) : Flow<Boolean>
    {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // A null theme gives true, and a theme whose hidesToolbar is false gives false.
            upstream.collect { theme -> collector.emit(!(theme != null && !theme.hidesToolbar)) }
        }
    }
