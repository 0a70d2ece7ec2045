/*
 * Shows a snackbar built from a config on the front activity's content view and returns a
 * controller that wraps it.
 */
package app.snackbar

import activity.ActivityLifecycleMonitor
import com.google.android.material.snackbar.Snackbar
import snackbar.SnackbarController

/** Shows snackbars on the current screen, waiting for one when the app has none in front. */
class SnackbarHelper(private val activityMonitor: ActivityLifecycleMonitor) {
    suspend fun show(config: SnackbarController.Config): SnackbarController {
        // getActivity suspends until an activity is available; the content root of that activity
        // hosts the snackbar.
        val view = activityMonitor.getActivity().findViewById<android.view.View>(android.R.id.content)!!
        // An indefinite snackbar stays until it is dismissed through the returned controller.
        val length = if (config.indefinite) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG
        return SnackbarController(Snackbar.make(view, config.message, length).apply { show() })
    }
}
