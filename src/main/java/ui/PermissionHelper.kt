/*
 * Forwards permission results unchanged, as a static call usable from Java, to
 * PermissionRequester.
 */
package ui

import permissions.PermissionRequester

/** The permission registry under the name the legacy activities forward their results to. */
object PermissionHelper {
    @JvmStatic
    fun handleResult(requestCode: Int, grantResults: IntArray) =
        PermissionRequester.handleResult(requestCode, grantResults)
}
