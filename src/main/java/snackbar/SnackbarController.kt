package snackbar

import com.google.android.material.snackbar.Snackbar

/** A snackbar on screen; [host] is the bar itself. */
class SnackbarController(val host: Snackbar) {
    /** What to show: the message, and whether the bar stays until dismissed. */
    data class Config(val message: String, val indefinite: Boolean)
}
