/*
 * Only a namespace for the Callback interface; the object holds no state.
 */
package permissions

/** A runtime permission request; its answer goes to a [Callback]. */
object PermissionRequest {
    interface Callback {
        fun onGranted()

        fun onDenied()
    }
}
