/*
 * Shows a switch dialog that cannot be cancelled, then suspends until the user presses one of its
 * two buttons. Each button completes one of the handler's awaitable answers.
 */
package app.location

import activity.ClickDispatcher
import android.app.Activity
import android.app.AlertDialog
import app.tordelor.api.LocationSwitchHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import welbemex.tordelor.R

/** Asks on activity whether to switch to the site found near the device; Switch runs the handler's accept(). */
suspend fun showLocationSwitch(activity: Activity, handler: LocationSwitchHandler) {
    withContext(Dispatchers.Main) {
        // The dialog is built and shown on the main thread, and the shown dialog is kept in
        // handler.pending.
        handler.pending = AlertDialog.Builder(activity)
            .setTitle(R.string.location_switch_title)
            .setMessage(activity.getString(R.string.location_switch_message, handler.site.title ?: handler.site.id))
            .setCancelable(false)
            .setPositiveButton(R.string.location_switch_accept, ClickDispatcher(0, handler, handler.accepted))
            .setNegativeButton(R.string.location_switch_decline, ClickDispatcher(0, handler, handler.declined))
            .show()
    }
    // select resumes with whichever answer completes first: true for accepted, false for declined.
    val accepted = select {
        handler.accepted.onAwait { true }
        handler.declined.onAwait { false }
    }
    // accept runs on the caller's dispatcher, after the dialog step; declining does nothing
    // further here.
    if (accepted) handler.accept()
}
