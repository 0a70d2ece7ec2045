/*
 * Resumes WebView timers, which in Android apply to every WebView.
 */
package activity

import android.webkit.WebView

object ResumeTimersAction : (WebView) -> Unit {
    override fun invoke(it: WebView) = it.resumeTimers()
}
