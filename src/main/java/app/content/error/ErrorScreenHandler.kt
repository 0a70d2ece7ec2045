/*
 * Turns a failed request into an ErrorActivity launch. The error is always logged first. Then the
 * activity the lifecycle monitor holds starts the error screen, passing the title, the message and
 * an HTML reset anchor as intent extras.
 */
package app.content.error

import activity.ActivityLifecycleMonitor
import android.content.Intent
import app.tordelor.api.ApiException
import logging.Logger
import welbemex.tordelor.R
import welbemex.tordelor.activity.ErrorActivity

/**
 * Shows a failed hello of the site (it can't be reached, or answers with an error) on the error
 * screen over the current activity: the site's own message where it gave one, else the app's with
 * the error's text, and the link back to the app's own site. When the error screen already shows,
 * no second one opens over it.
 */
class ErrorScreenHandler(private val monitor: ActivityLifecycleMonitor) : errors.ContentRequestErrorHandler {
    override suspend fun handle(error: Throwable) {
        Logger.error(error, "The site's hello failed")
        val activity = monitor.getActivity()
        if (activity is ErrorActivity) return
        // An ApiException's own message is used when present. Otherwise the generic description
        // and error.message are joined by a newline, and listOfNotNull drops a null message, so
        // the text is then the description alone.
        val message = (error as? ApiException)?.message
            ?: listOfNotNull(activity.getString(R.string.generic_error_description), error.message).joinToString("\n")
        activity.startActivity(
            Intent(activity, ErrorActivity::class.java)
                .putExtra("error_title", activity.getString(R.string.error_site_title))
                .putExtra("error_message", message)
                .putExtra("error_html", "<a href=\"kgonative://resetserver\">${activity.getString(R.string.error_reset_server)}</a>")
        )
    }
}
