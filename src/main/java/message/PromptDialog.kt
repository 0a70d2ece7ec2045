/*
 * Groups the plain data a prompt is described by; TransientMessageHelper turns a PromptRequest
 * into a shown snackbar.
 */
package message

import com.google.android.material.snackbar.Snackbar

/** A prompt at the bottom of the screen: a message and maybe one action. */
object PromptDialog {
    const val Indefinite = Snackbar.LENGTH_INDEFINITE

    class PromptAction(val label: String, val action: () -> Unit)

    class PromptRequest(val message: String, val duration: Int, val action: PromptAction?)
}
