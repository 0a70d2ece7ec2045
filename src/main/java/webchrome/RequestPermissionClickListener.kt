/*
 * Starts a runtime permission request from a dialog button and records in app preferences that the
 * permission was asked for.
 */
package webchrome

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import permissions.PermissionRequest
import permissions.PermissionRequester
import privacy.audit.PreferencesProvider

/**
 * The button that asks for a permission: kind 0 the camera, kind 1 the location (fine with
 * coarse, as Android 12 ignores a request for fine alone). The answer goes to [callback].
 */
class RequestPermissionClickListener(
    private val activity: Activity,
    private val callback: PermissionRequest.Callback,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Any kind other than 0 asks for location.
        val permissions = if (kind == 0) {
            arrayOf(Manifest.permission.CAMERA)
        } else {
            // Fine location comes first, so permissions[0] is the key stored below.
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        // The stored key tells the chrome client that this permission was asked for before.
        PreferencesProvider.getAppPreferences().edit().putBoolean(permissions[0], true).apply()
        // The flag was written before this call, so it is set even when the user denies.
        PermissionRequester.request(activity, permissions, callback)
    }
}
