/*
 * Places a view in a container that is fetched at call time. The container is emptied first, then
 * shows the view, or is hidden when the view is null.
 */
package content.viewmodel

import android.view.View
import android.view.ViewGroup

class ViewGroupAttachFunction(val adapter: WebContentViewModelCreator, val containerProvider: () -> ViewGroup?) :
    (View?) -> Unit {
    override fun invoke(view: View?) {
        // If the provider returns null, nothing is changed.
        containerProvider()?.let {
            it.removeAllViews()
            if (view != null) {
                it.addView(view)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

}
