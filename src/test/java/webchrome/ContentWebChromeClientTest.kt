/*
 * Tests ContentWebChromeClient against a real AppCompat activity in three areas: file choosing
 * after a camera dialog and permission prompt, geolocation prompts with location services on and
 * off, and full-screen video. HostActivity forwards activity results to the graph's result stream
 * and permission results to PermissionHelper. Through these the client learns of chooser picks,
 * returns from settings and permission answers. The monitor is registered before the activity is
 * built, so it sees that activity start. The client's last argument records each full-screen view
 * attached, with null meaning detached.
 */
package webchrome

import activity.ActivityLifecycleMonitor
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.util.AppInjector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import privacy.audit.PreferencesProvider
import resources.ResourceProvider
import util.ActivityResultEvent

/** Forwards results as ModuleActivity does: activity results to the graph, permission results to the registry. */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must come before super.onCreate, because AppCompat views and AlertDialog need
        // an AppCompat theme on the activity.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is published whatever its request code, so each subscriber picks out its
        // own.
        AppInjector.getDependencies(this).activityResults().publish(ActivityResultEvent(requestCode, resultCode, data))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code and grant array are passed on; the permission names are dropped.
        ui.PermissionHelper.handleResult(requestCode, grantResults)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentWebChromeClientTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val monitor = ActivityLifecycleMonitor()
    private val attached = mutableListOf<View?>()
    private val answers = mutableListOf<Pair<String?, Boolean>>()
    /**
     * Collects each origin and allow flag the client reports back for a geolocation prompt.
     */
    private val page = GeolocationPermissions.Callback { origin, allow, _ -> answers += origin to allow }
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private lateinit var activity: HostActivity
    private lateinit var client: ContentWebChromeClient

    @Before
    fun setUp() {
        app.registerActivityLifecycleCallbacks(monitor)
        // The app's preferences, which hold whether the camera was asked for before
        PreferencesProvider.appPrefs = app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val graph = AppInjector.getDependencies(app)
        // Under SupervisorJob, a failure in one launched coroutine does not cancel the others in
        // the scope.
        client = ContentWebChromeClient(
            CoroutineScope(SupervisorJob()), ResourceProvider(app), monitor, graph.activityResults()
        ) { attached += it }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() {
        // appPrefs is static, so it is cleared to keep this test's preferences file away from
        // other tests.
        PreferencesProvider.appPrefs = null
    }

    @Test
    fun afterTheCameraIsAllowedAPickedFileReachesThePageAndACancelledChooserAnswersNull() {
        // With a camera feature reported, the chooser path first shows a dialog about the camera.
        // Accepting it leads to the CAMERA permission request checked below.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val files = mutableListOf<List<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { files += it?.toList() }
        val picked = Uri.parse("content://media/external/images/7")

        // Returning true tells the WebView that the client keeps the callback and will answer it
        // later.
        assertTrue(client.onShowFileChooser(null, callback, null))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val ask = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), ask.requestedPermissions)
        // Granting on the shadow application keeps permission checks in line with the GRANTED
        // result delivered next.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val getContent = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The chooser wraps a get-content intent limited to image and video types.
        assertArrayEquals(arrayOf("image/*", "video/*"), getContent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        // The result passes through HostActivity.onActivityResult and the graph's result stream
        // before the picked Uri reaches the callback.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(picked))
        idle()

        // This second call starts the chooser directly, with no camera dialog or permission
        // prompt.
        client.onShowFileChooser(null, callback, null)
        idle()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle()
        // A cancelled chooser still answers the callback, with null, so the page's pending request
        // is settled.
        assertEquals(listOf(listOf(picked), null), files)
    }

    @Test
    fun geolocationWithThePermissionGrantedIsAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        client.onGeolocationPermissionsShowPrompt("http://site", page)
        // With the permission held and GPS on, the origin is allowed at once and no dialog is
        // shown.
        assertEquals(listOf("http://site" to true), answers)
    }

    @Test
    fun locationServicesTurnedOnFromTheDialogLetThePageGoOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // With both providers off, the client shows a dialog whose positive button opens the
        // location settings screen.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        client.onGeolocationPermissionsShowPrompt("http://site", page)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        // Nothing is answered while the settings screen is open.
        assertEquals(listOf<Pair<String?, Boolean>>(), answers)

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The result code is not what matters: even RESULT_CANCELED leads to a recheck, and GPS
        // now being on lets the page go on.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(listOf("http://site" to true), answers)
    }

    @Test
    fun fullScreenVideoShowsUnlockedAndHidesBackToPortrait() {
        val video = View(activity)
        var hidden = 0
        // Showing passes the view to the attach lambda and leaves the orientation unspecified, so
        // the video can rotate.
        client.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden++ })
        assertSame(video, attached.last())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)

        client.onHideCustomView()
        // The second hide changes nothing: the page's callback fires only once, so the client
        // drops the view after the first hide.
        client.onHideCustomView()
        assertEquals(1, hidden)
        assertNull(attached.last())
        // Hiding sets portrait, not whatever orientation was requested before the video was shown.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }
}
