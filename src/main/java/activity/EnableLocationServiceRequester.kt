/*
 * Opens the system location settings screen with startActivityForResult, using the activity from
 * activityProvider. It suspends until a result carrying the matching request code arrives on the
 * activityResult flow, and then asks LocationManager whether the provider is now enabled.
 */
package activity

import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.blackboard.android.central.shu_uk.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

class EnableLocationServiceRequester(
        private val activityResult: Flow<ActivityResult>,
        private val activityProvider: suspend () -> AppCompatActivity) {

    private var resumeCallback: CompletableDeferred<Unit>? = null

    private suspend fun launchLocationSettings() {
        val activity = activityProvider()
        // The request code comes from a resource, so this result can be told apart from other
        // results on the shared flow.
        val requestCode = activity.resources.getInteger(R.integer.enable_location_services_in_settings_request_code)

        val receive = activityResult.filter { it.requestCode == requestCode }
        activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)
        receive.first()
    }

    /**
     * The result code is never examined; the answer comes only from isProviderEnabled after the
     * settings screen returns.
     */
    suspend fun enableLocationService(locationManager: LocationManager, provider: String): Boolean {
        return coroutineScope {
            launchLocationSettings()
        }.let { locationManager.isProviderEnabled(provider) }
    }
}
