/*
 * Shows the view model's selected content, observed in the binding's one slot, inside the root
 * ViewGroup through showChild.
 */
package app.state

import android.view.View
import android.view.ViewGroup
import content.viewmodel.ContentViewModel

class ContentViewBinding(root: View) :
    ViewModelBinding<ContentViewModel>(root, ContentViewModel::class.java, 1) {
    private val content = root as ViewGroup

    override fun bind(viewModel: ContentViewModel) =
        showChild(content, observe(0, viewModel.selectedContent))
}
