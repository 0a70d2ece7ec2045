/*
 * Answers a web page's geolocation request from dialog buttons. Any button on kind 1, and any
 * button other than the positive one on kind 0, refuses the origin at once. The positive button on
 * kind 0 launches a coroutine in the activity's lifecycle scope. That coroutine asks for location
 * services and then either continues or refuses.
 */
package webchrome

import activity.EnableLocationServiceRequester
import android.content.Context
import android.content.DialogInterface
import android.location.LocationManager
import android.webkit.GeolocationPermissions
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.util.AppInjector
import kotlinx.coroutines.launch

/**
 * The buttons that answer a page's location request without the permission step. Kind 1 and
 * Continue refuse the location. Kind 0 is the location services dialog: its Settings button opens
 * the Location settings and, once they return with location on, goes on with [onLocationEnabled];
 * with location still off the page is refused.
 */
class GeolocationClickListener(
    private val kind: Int,
    private val activity: AppCompatActivity,
    private val callback: GeolocationPermissions.Callback?,
    private val origin: String?,
    private val onLocationEnabled: () -> Unit = {},
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind != 0 || which != DialogInterface.BUTTON_POSITIVE) {
            // The arguments mean not allowed and not retained, so the page may ask again later.
            callback?.invoke(origin, false, false)
            return
        }
        val results = AppInjector.getDependencies(activity).activityResults()
        val requester = EnableLocationServiceRequester(results) { activity }
        // If the activity is destroyed while waiting, the coroutine is cancelled and neither
        // branch runs.
        activity.lifecycleScope.launch {
            val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // The network provider counts too: if GPS stays off but network location is on, the
            // request still goes on.
            if (requester.enableLocationService(manager, LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            ) {
                onLocationEnabled()
            } else {
                callback?.invoke(origin, false, false)
            }
        }
    }
}
