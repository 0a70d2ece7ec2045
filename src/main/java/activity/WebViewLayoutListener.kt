/*
 * Layout listener that searches the root view for WebViews on each layout pass. On the first pass
 * that finds any, it unregisters itself and resumes the continuation with them. Passes that find
 * none leave it registered.
 */
package activity

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class WebViewLayoutListener(
    private val webViewPauseResume: ActivityWebViewPauseResume,
    private val rootView: ViewGroup,
    private val continuation: CancellableContinuation<Collection<WebView>>
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        webViewPauseResume.findWebViews(rootView)
            .takeIf { it.isNotEmpty() }
            ?.let {
                // Removing the listener first keeps later layout passes from resuming the
                // continuation a second time, which would throw.
                rootView.removeOnLayoutChangeListener(this)
                continuation.resume(it)
            }
    }

}
