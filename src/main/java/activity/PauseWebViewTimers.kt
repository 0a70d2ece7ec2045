/*
 * Turns pausing an activity's WebView timers into a suspending lambda of that activity;
 * FindWebViewsCoroutine does the work in a coroutine launched on webViewPauseResume.dispatcher.
 */
package activity

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

class PauseWebViewTimers(private val webViewPauseResume: ActivityWebViewPauseResume) :
    suspend (AppCompatActivity) -> Unit {

    /**
     * The form TordelorApplication builds: the completion argument is not used.
     */
    constructor(webViewPauseResume: ActivityWebViewPauseResume, completion: Continuation<*>?) : this(webViewPauseResume)

    override suspend fun invoke(activity: AppCompatActivity) = run(activity)

    /**
     * Launches the timer pause and returns without waiting for the WebViews.
     */
    suspend fun run(activity: AppCompatActivity) {
        // The returned Job is dropped, so the pause can be neither awaited nor cancelled from
        // here.
        webViewPauseResume.dispatcher.launch {
            // PauseTimersAction selects which action the finder applies to the WebViews it
            // locates.
            FindWebViewsCoroutine(webViewPauseResume, activity, PauseTimersAction).run()
        }
    }
}
