/*
 * Wraps the callback-based single-fix API in a cancellable coroutine, so a timeout or a cancelled
 * caller also cancels the system request.
 */
package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import androidx.core.os.CancellationSignal
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/** The device's position from the system LocationManager. Callers check the location permission first. */
class LocationProvider(context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * The newest last known position of the enabled providers when it is at most config.maxAgeMillis
     * old; else a new fix, waited for up to config.timeoutMillis; else that older position, or null.
     */
    @SuppressLint("MissingPermission")
    suspend fun currentLocation(config: LocationConfig): Location? {
        // Only enabled providers are asked; none enabled means last is null and no fix is
        // requested, giving null.
        val providers = manager.getProviders(true)
        val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        // Example: maxAgeMillis 60000 and a fix 30 s old returns it at once; one 90 s old goes on
        // to a fresh request.
        if (last != null && System.currentTimeMillis() - last.time <= config.maxAgeMillis) return last
        // The passive provider only relays other providers' fixes, so it is skipped; if it is the
        // only one, the older fix is returned.
        val provider = providers.firstOrNull { it != LocationManager.PASSIVE_PROVIDER } ?: return last
        return withTimeoutOrNull(config.timeoutMillis) {
            suspendCancellableCoroutine<Location?> { cont ->
                val signal = CancellationSignal()
                // Cancelling the coroutine, including by the timeout, cancels the system request
                // through the signal.
                cont.invokeOnCancellation { signal.cancel() }
                // Runnable::run resumes on whatever thread delivers the fix; a null fix falls back
                // to last as well.
                LocationManagerCompat.getCurrentLocation(manager, provider, signal, Runnable::run) { cont.resume(it) }
            }
        } ?: last
    }
}
