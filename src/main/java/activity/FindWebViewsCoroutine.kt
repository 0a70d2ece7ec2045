package activity

import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Applies action to every WebView under the activity's content view, waiting for a layout if none
 * exist yet.
 */
class FindWebViewsCoroutine(
    private val webViewPauseResume: ActivityWebViewPauseResume,
    private val activity: AppCompatActivity,
    private val action: (WebView) -> Unit
) {

    // The search touches views as well, so all of it runs on the main thread: off it, it raced the
    // activity's own set-up of its window.
    suspend fun run(): Unit = withContext(Dispatchers.Main) {
        val rootView = activity.findViewById<ViewGroup?>(android.R.id.content)
        val webViews: Collection<WebView> = if (rootView == null) {
            // A missing content view yields an empty list, so action runs on nothing.
            Logger.error("Unable to find root view for pausing / resuming WebView.")
            emptyList()
        } else {
            // A tree that has not been laid out yet is not searched; the wait below covers it.
            val laidOutWebViews = if (rootView.isLaidOut) webViewPauseResume.findWebViews(rootView) else null
            if (laidOutWebViews != null && laidOutWebViews.isNotEmpty()) {
                laidOutWebViews
            } else {
                // Wait for a layout pass that contains WebViews
                suspendCancellableCoroutine<Collection<WebView>> { continuation ->
                    rootView.addOnLayoutChangeListener(WebViewLayoutListener(webViewPauseResume, rootView, continuation))
                }
            }
        }

        // WebView methods must be called on the main thread.
        withContext(Dispatchers.Main) {
            WebViewActionCoroutine(webViews, action).run()
        }
    }

}
