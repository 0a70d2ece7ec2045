package activity

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch

class InitWebViewCoroutine(private val webViewPauseResume: ActivityWebViewPauseResume) {

    /**
     * Returns right after launching; timers resume once the activity's WebViews are found.
     */
    suspend fun run(activity: AppCompatActivity) {
        webViewPauseResume.dispatcher.launch {
            FindWebViewsCoroutine(webViewPauseResume, activity, ResumeTimersAction).run()
        }
    }

}
