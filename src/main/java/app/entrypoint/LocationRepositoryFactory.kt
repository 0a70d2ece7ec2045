/*
 * Builds a location repository for a given request config and interval. It is wired to the
 * dependencies' location provider, with permission and current-time helpers created fresh on each
 * call.
 */
package app.entrypoint

import app.location.LocationProviderLocationRepository
import app.location.LocationRequestConfig

class LocationRepositoryFactory(private val receiver: EntryPointDependenciesImpl) :
    (LocationRequestConfig, Long) -> LocationProviderLocationRepository {
    override fun invoke(config: LocationRequestConfig, interval: Long): LocationProviderLocationRepository {
        return LocationProviderLocationRepository(
            receiver.locationProvider,
            config,
            interval,
            LocationPermissionProvider(receiver),
            CurrentTimeMillisRef(receiver)
        )
    }
}
