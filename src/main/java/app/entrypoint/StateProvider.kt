/*
 * Supplies the API client's current state, a SiteThemeWrapper, on each call.
 */
package app.entrypoint

import app.tordelor.api.SiteThemeWrapper

class StateProvider(private val dependencies: EntryPointDependenciesImpl) : () -> SiteThemeWrapper {
    override fun invoke(): SiteThemeWrapper {
        return dependencies.apiClient.state
    }
}
