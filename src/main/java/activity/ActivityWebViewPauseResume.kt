/*
 * Holds the lifecycle monitor and a GlobalScope for launching coroutines. It finds the WebViews
 * under a root view by passing IsWebViewPredicate to findViews and keeping the results that are
 * WebView instances.
 */
package activity

import android.view.ViewGroup
import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import views.findViews

class ActivityWebViewPauseResume(@JvmField val activityLifecycleMonitor: ActivityLifecycleMonitor) {

    @JvmField
    val dispatcher: CoroutineScope = GlobalScope

    fun findWebViews(rootView: ViewGroup): List<WebView> {
        return rootView.findViews(IsWebViewPredicate).filterIsInstance<WebView>()
    }
}
