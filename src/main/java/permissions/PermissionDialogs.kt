/*
 * Builds AlertDialogs on the given activity: createDialog sets title and message, and each show
 * method adds its buttons, turns cancelling off and shows the dialog at once. The two listeners
 * are ready-made button handlers, one opening the app's settings page and one closing the dialog,
 * for callers to pass in.
 */
package permissions

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import welbemex.tordelor.R

/** The dialogs around runtime permissions and location services. */
object PermissionDialogs {
    /** A dialog with a title and a message, not shown yet: the caller adds its buttons. */
    fun createDialog(activity: Activity, title: String, message: String): AlertDialog =
        AlertDialog.Builder(activity).setTitle(title).setMessage(message).create()

    /**
     * Tells that location services are off. Settings and Continue both go to [listener], which
     * tells them apart by the button; the dialog can't be cancelled, so one of them is chosen.
     */
    fun showLocationDisabledDialog(activity: Activity, listener: DialogInterface.OnClickListener) {
        val dialog = createDialog(
            activity,
            activity.getString(R.string.location_title),
            activity.getString(R.string.location_services_off_body)
        )
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.common_settings), listener)
        // The listener's which argument is BUTTON_POSITIVE for Settings and BUTTON_NEGATIVE for
        // Continue.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.btn_continue), listener)
        dialog.setCancelable(false)
        dialog.show()
    }

    /** Explains a permission before it is first asked for; Continue goes to [listener]. */
    fun showPermissionIntroDialog(
        activity: Activity,
        title: String,
        message: String,
        listener: DialogInterface.OnClickListener,
    ) {
        val dialog = createDialog(activity, title, message)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.btn_continue), listener)
        // Back and taps outside do nothing, so the intro ends only through Continue.
        dialog.setCancelable(false)
        dialog.show()
    }

    /** Opens the app's page in the system settings, where its permissions are switched. */
    val openSettingsListener = DialogInterface.OnClickListener { dialog, _ ->
        val context = (dialog as Dialog).context
        // The cast holds when the listener is set on a Dialog's button; the package URI names this
        // app, so the settings screen opens on its own details page.
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        )
    }

    /**
     * Closes whichever dialog its button belongs to.
     */
    val dismissListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
}
