/*
 * Pauses WebView timers, which in Android apply to every WebView.
 */
package activity

import android.webkit.WebView

object PauseTimersAction : (WebView) -> Unit {
    override fun invoke(it: WebView) = it.pauseTimers()
}
