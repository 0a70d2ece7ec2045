/*
 * Puts two permission requests in flight at once, one through PermissionHelper and one through
 * PermissionRequester. It then answers them out of order through HostActivity, which forwards
 * every result to PermissionHelper. Each answer must reach only the callback of its own request
 * code. A second answer for a code that is already settled must be ignored.
 */
package permissions

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import webchrome.HostActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionRequesterTest {
    @Test
    fun eachRequestIsAnsweredThroughTheActivityOnce() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val answers = mutableListOf<String>()
        PermissionHelper.requestPermission(
            activity, Manifest.permission.CAMERA, PermissionCallback({ answers += "camera granted" }, { answers += "camera denied" })
        )
        // Each request is captured right after it is made, because lastRequestedPermission is
        // overwritten by the next request.
        val camera = shadowOf(activity).lastRequestedPermission
        PermissionRequester.request(
            activity, Manifest.permission.ACCESS_FINE_LOCATION, PermissionCallback({ answers += "location granted" }, { answers += "location denied" })
        )
        val location = shadowOf(activity).lastRequestedPermission

        activity.onRequestPermissionsResult(location.requestCode, location.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        activity.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // A repeat result for the camera's code must not fire either of its callbacks again.
        activity.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("location denied", "camera granted"), answers)
    }
}
