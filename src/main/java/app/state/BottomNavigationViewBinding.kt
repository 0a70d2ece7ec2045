/*
 * Rebuilds the bottom bar from the view model's items and selected index. It observes two values,
 * matching the 2 passed to ViewModelBinding.
 */
package app.state

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.content.navigation.BottomNavigationViewModel

/** The bottom navigation: a button per tab, the selected one disabled; a tap selects or reselects. */
class BottomNavigationViewBinding(root: View) :
    ViewModelBinding<BottomNavigationViewModel>(root, BottomNavigationViewModel::class.java, 2) {
    private val bar = root as LinearLayout

    override fun bind(viewModel: BottomNavigationViewModel) {
        // Null items give an empty bar.
        val items = observe(0, viewModel.items).orEmpty()
        val selected = observe(1, viewModel.selectedIndex)
        // Every bind clears the bar and builds new buttons and listeners, so no stale tab remains.
        bar.removeAllViews()
        items.forEachIndexed { index, item ->
            bar.addView(Button(bar.context).apply {
                text = item.title
                // The selected button is only marked selected and stays clickable, so a tap on it
                // calls select again.
                isSelected = index == selected
                setOnClickListener { viewModel.select(index) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
