package activity

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch

class InitWebViewSecondCoroutine(private val webViewPauseResume: ActivityWebViewPauseResume) {
    /**
     * Launches the timer pause and returns without waiting for the WebViews.
     */
    suspend fun run(activity: AppCompatActivity) {
        webViewPauseResume.dispatcher.launch {
            FindWebViewsCoroutine(webViewPauseResume, activity, PauseTimersAction).run()
        }
    }
}
