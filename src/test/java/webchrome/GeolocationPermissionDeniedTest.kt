/*
 * Robolectric test of how ContentWebChromeClient answers a page's geolocation prompt when the
 * runtime location permission is refused. The client shows an AlertDialog first. A tap on its
 * positive button makes the activity request the permission. The denied result then goes back
 * through the activity to the client, which answers the page's callback. The test records every
 * answer and expects exactly one refusal for the origin.
 */
package webchrome

import activity.ActivityLifecycleMonitor
import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.webkit.GeolocationPermissions
import androidx.appcompat.app.AlertDialog
import app.util.AppInjector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import resources.ResourceProvider
import welbemex.tordelor.application.SiteTestApplication

/** The permission dialog reads the app's config through PreferencesProvider. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SiteTestApplication::class)
class GeolocationPermissionDeniedTest {
    @Test
    fun aLocationPermissionDeniedOnRetryRefusesThePage() {
        val app = RuntimeEnvironment.getApplication()
        // The monitor is registered before the activity is built, so it records that activity,
        // which the client then finds through it.
        val monitor = ActivityLifecycleMonitor().also { app.registerActivityLifecycleCallbacks(it) }
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val graph = AppInjector.getDependencies(app)
        // SupervisorJob keeps one failed child coroutine from cancelling the client's other work.
        val client = ContentWebChromeClient(CoroutineScope(SupervisorJob()), ResourceProvider(app), monitor, graph.activityResults()) {}
        // Each (origin, allow) pair the client passes to the WebView callback is kept here, so a
        // missing or duplicate answer fails the final check.
        val answers = mutableListOf<Pair<String?, Boolean>>()
        // With GPS enabled, only the permission stands between the page and a location.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A rationale flag of true makes fine location look like a permission the user has refused
        // before.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)

        client.onGeolocationPermissionsShowPrompt("http://site", GeolocationPermissions.Callback { origin, allow, _ -> answers += origin to allow })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the work posted by the button click reach the activity's
        // permission request.
        shadowOf(Looper.getMainLooper()).idle()
        val ask = shadowOf(activity).lastRequestedPermission
        // Every requested permission is answered with PERMISSION_DENIED, two entries in all.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        // One answer, a refusal for the prompting origin.
        assertEquals(listOf("http://site" to false), answers)
    }
}
