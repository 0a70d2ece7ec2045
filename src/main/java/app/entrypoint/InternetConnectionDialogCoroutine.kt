package app.entrypoint

import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import com.blackboard.android.central.shu_uk.R
import model.LoadState
import kotlinx.coroutines.flow.takeWhile

/**
 * Shows a dialog informing the user of internet connection problems. It displays when there is a
 * loss of connectivity, and then is hidden once a new connection is established.
 */
class InternetConnectionDialogCoroutine(
    private val deps: EntryPointDependenciesImpl,
) {
    /**
     * Must be called with a live activity. The dialog and both button handlers stay tied to the
     * activity fetched here, even if a newer one appears later.
     */
    suspend operator fun invoke() {
        val activity = deps.activityMonitor.getActivity()
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.error_not_connected)
            .setCancelable(false)
            .setMessage(R.string.error_not_connected_detail)
            .setPositiveButton(R.string.common_settings) { _, _ ->
                activity.startActivity(
                    Intent(Settings.ACTION_SETTINGS)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> activity.finish() }
            .create()
        // Collection stops at the first Connected state. Every earlier emission calls show(). If
        // the first value is already Connected, the dialog is never shown.
        deps.connectionState
            .takeWhile { it !is LoadState.Connected }
            .collect { dialog.show() }
        // Runs once collection ends, whether through Connected or because the flow completed.
        dialog.dismiss()
    }
}
