/*
 * Matches views that are WebView instances, subclasses included.
 */
package activity

import android.view.View
import android.webkit.WebView

object IsWebViewPredicate : (View) -> Boolean {
    override fun invoke(v: View): Boolean {
        return v is WebView
    }

}
