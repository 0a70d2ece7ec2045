/*
 * Turns resuming an activity's WebView timers into a suspending lambda of that activity, the same
 * as the pause class but with ResumeTimersAction.
 */
package activity

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

class ResumeWebViewTimers(private val webViewPauseResume: ActivityWebViewPauseResume) :
    suspend (AppCompatActivity) -> Unit {

    /**
     * The form TordelorApplication builds: the completion argument is not used.
     */
    constructor(webViewPauseResume: ActivityWebViewPauseResume, completion: Continuation<*>?) : this(webViewPauseResume)

    /**
     * Both entry points do the same work, so callers may use either the lambda form or run.
     */
    override suspend fun invoke(activity: AppCompatActivity) = run(activity)

    /**
     * Returns right after launching; timers resume once the activity's WebViews are found.
     */
    suspend fun run(activity: AppCompatActivity) {
        // The launched Job is not kept, so nothing here can cancel or await the resume.
        webViewPauseResume.dispatcher.launch {
            // ResumeTimersAction selects which action the shared WebView finder applies.
            FindWebViewsCoroutine(webViewPauseResume, activity, ResumeTimersAction).run()
        }
    }

}
