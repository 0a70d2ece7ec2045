/*
 * State is a map from request code to callback plus a counter, both guarded by the map's lock, so
 * requests and results from different threads don't clash. A callback is stored before the system
 * request is made, so its result always finds it.
 */
package permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

/**
 * The one registry of runtime permission requests. Each request gets its own request code and
 * its callback is kept under it until the activity forwards onRequestPermissionsResult to
 * [handleResult], which answers it: granted only when every permission asked for was granted.
 */
object PermissionRequester {
    private val callbacks = HashMap<Int, PermissionRequest.Callback>()
    private var nextRequestCode = 1

    fun request(activity: Activity, permission: String, callback: PermissionRequest.Callback) =
        request(activity, arrayOf(permission), callback)

    fun request(activity: Activity, permissions: Array<String>, callback: PermissionRequest.Callback) {
        val requestCode = synchronized(callbacks) {
            // Activities take request codes of 16 bits only.
            val code = nextRequestCode
            // Codes cycle from 1 to 65535: 1 becomes 2, and 65535 % 65535 + 1 wraps back to 1, so
            // 0 is never handed out.
            nextRequestCode = code % 0xffff + 1
            callbacks[code] = callback
            code
        }
        // Called outside the lock, so the platform call never runs while the map is held.
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /** The name the chrome client asks by. */
    fun requestPermission(activity: Activity, permission: String, callback: PermissionRequest.Callback) =
        request(activity, permission, callback)

    /** Answers the request with this code; a code that this registry did not hand out is ignored. */
    @JvmStatic
    fun handleResult(requestCode: Int, grantResults: IntArray) {
        // Removing the entry answers each code at most once; a second result for it is ignored.
        val callback = synchronized(callbacks) { callbacks.remove(requestCode) } ?: return
        // An interrupted request comes back with no results and counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback.onGranted()
        } else {
            callback.onDenied()
        }
    }
}
