/*
 * Colours a tab container with the theme's background and shows the current tab's view model as
 * its only child; a null theme keeps the previous colour.
 */
package app.state

import android.view.View
import android.view.ViewGroup
import content.viewmodel.TabbedContentViewModel

class TabbedContentViewBinding(root: View) :
    ViewModelBinding<TabbedContentViewModel>(root, TabbedContentViewModel::class.java, 2) {
    private val tab = root as ViewGroup

    override fun bind(viewModel: TabbedContentViewModel) {
        observe(0, viewModel.theme)?.let { tab.setBackgroundColor(it.bgColor) }
        showChild(tab, observe(1, viewModel.currentTab))
    }
}
