/*
 * Anchors a snackbar to the current activity's content view, gives it the request's text, duration
 * and optional action, shows it and wraps it in a handle.
 */
package message

import activity.ActivityLifecycleMonitor
import android.view.View
import com.google.android.material.snackbar.Snackbar

/** A prompt on the screen now. */
class TransientMessage(val snackbar: Snackbar)

/** Shows prompts on the current activity; without one, nothing is shown (null). */
class TransientMessageHelper(private val activityLifecycleMonitor: ActivityLifecycleMonitor) {
    fun show(request: PromptDialog.PromptRequest): TransientMessage? {
        val root = activityLifecycleMonitor.currentActivity?.findViewById<View>(android.R.id.content) ?: return null
        val snackbar = Snackbar.make(root, request.message, request.duration)
        // The action's lambda runs when its label is tapped.
        request.action?.let { action -> snackbar.setAction(action.label) { action.action() } }
        snackbar.show()
        return TransientMessage(snackbar)
    }
}
