/*
 * Types for the device position: the request config alias, a known-or-unknown state, and the
 * repository contract that splits a cached read from a suspending fresh lookup.
 */
package location

/** How a location is asked for. */
typealias LocationConfig = app.location.LocationRequestConfig

/** The device's position as far as the app knows it. */
sealed class LocationState {
    class Known(val location: android.location.Location) : LocationState()

    /** No permission, or no position to be had. */
    object Unknown : LocationState()
}

/** The position that API requests send. */
interface LocationRepository {
    /** The position found by the last getLocation(), while it is recent enough; else null. */
    fun lastLocation(): LocationState?

    /** Asks the device for its position now. */
    suspend fun getLocation(): LocationState
}
