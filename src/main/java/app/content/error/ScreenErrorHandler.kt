/*
 * Keeps at most one error message on screen. handle dismisses the previous snackbar before showing
 * the new one, and clearError dismisses it and forgets it.
 */
package app.content.error

import com.google.android.material.snackbar.Snackbar
import logging.Logger
import message.TransientMessage
import message.TransientMessageHelper
import message.PromptDialog

/**
 * Shows the error of a tab's request at the bottom of the screen until a later request succeeds.
 */
class ScreenErrorHandler(private val messages: TransientMessageHelper) : ContentRequestErrorHandler {
    private var shown: TransientMessage? = null

    override suspend fun handle(error: Throwable) {
        Logger.error(error, "Request failed")
        shown?.snackbar?.dismiss()
        // Falls back to toString when the error has no message, so an error without a message
        // still shows its class name.
        shown = messages.show(PromptDialog.PromptRequest(error.message ?: error.toString(), Snackbar.LENGTH_LONG, null))
    }

    override suspend fun clearError() {
        shown?.snackbar?.dismiss()
        shown = null
    }
}
