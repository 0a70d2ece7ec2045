/*
 * Maps a flow of navigation states to their menus by hand: collect wraps the downstream collector
 * in a mapping collector that sits between the source and the caller.
 */
package app.entrypoint

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits the menu of each navigation state, or null when there is no state.
class MenuThemeFlow(private val source: Flow<NavigationState?>) : Flow<NavigationMenu?> {
    override suspend fun collect(collector: FlowCollector<NavigationMenu?>) {
        // Each collect re-collects source, and nothing is shared between collectors.
        source.collect(MenuThemeCollector(collector))
    }

    /**
     * Null states map to null menus, so downstream still sees every emission.
     */
    class MenuThemeCollector(private val downstream: FlowCollector<NavigationMenu?>) : FlowCollector<NavigationState?> {
        override suspend fun emit(value: NavigationState?) {
            // The menu extension reads the theme's navigationMenu, and a null state passes through
            // as a null menu.
            downstream.emit(value?.menu)
        }
    }
}
