/*
 * Adapts two optional lambdas to PermissionRequest.Callback, so callers answer with closures; each
 * event runs only its own lambda.
 */
package permissions

/** The answer to a permission request as two actions; a null one does nothing. */
class PermissionCallback(
    private val granted: (() -> Unit)?,
    private val denied: (() -> Unit)?,
) : PermissionRequest.Callback {
    override fun onGranted() {
        granted?.invoke()
    }

    override fun onDenied() {
        denied?.invoke()
    }
}
