/*
 * On each suspending invoke, emits the held LocationSwitchHandler into the shared
 * deps.locationSwitchFlow.
 */
package app.entrypoint

import app.tordelor.api.LocationSwitchHandler

class LocationSwitchDialogCoroutine(private val deps: EntryPointDependenciesImpl, private val handler: LocationSwitchHandler) {
    suspend operator fun invoke() {
        deps.locationSwitchFlow.emit(handler)
    }
}
