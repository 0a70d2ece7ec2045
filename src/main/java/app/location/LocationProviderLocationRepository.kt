/*
 * Implements the location repository over a LocationProvider. It caches the last fix and its time,
 * taken from an injected clock, and serves that cache from lastLocation while it is fresh.
 */
package app.location

import location.LocationProvider
import location.LocationRepository
import location.LocationState

/** How a location is asked for: how long to wait for a fix, and how old a known one may be. */
class LocationRequestConfig(val timeoutMillis: Long, val maxAgeMillis: Long)

/**
 * The location repository over the system's location: it remembers the last position it found for
 * interval milliseconds, and answers Unknown without the location permission.
 */
class LocationProviderLocationRepository(
    private val provider: LocationProvider,
    private val config: LocationRequestConfig,
    private val interval: Long,
    private val permission: () -> Boolean,
    private val clock: () -> Long
) : LocationRepository {
    /**
     * last and foundAt are written together, and only by getLocation.
     */
    private var last: LocationState.Known? = null
    private var foundAt = 0L

    /**
     * For example, with interval 60000 and a fix at 1000, the fix is returned up to 61000 and null
     * from 61001 on.
     */
    override fun lastLocation(): LocationState? = last?.takeIf { clock() - foundAt <= interval }

    override suspend fun getLocation(): LocationState {
        // Permission is checked on every call; answering Unknown keeps the earlier cached fix.
        if (!permission()) return LocationState.Unknown
        val location = provider.currentLocation(config) ?: return LocationState.Unknown
        // The time recorded is when the fix came back, not when it was asked for.
        foundAt = clock()
        return LocationState.Known(location).also { last = it }
    }
}
