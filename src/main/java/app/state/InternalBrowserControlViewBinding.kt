/*
 * Binds the in-app browser bar's four buttons. The three enable flags and the colour state are
 * observed in slots 0 to 3, and every button gets a click listener.
 */
package app.state

import android.view.View
import android.widget.Button
import content.viewmodel.InternalBrowserControlViewModel
import content.viewmodel.InternalBrowserControlViewModel.Action
import welbemex.tordelor.R

/** The in-app browser bar; each button sends its action into the view model's navigationEvents. */
class InternalBrowserControlViewBinding(root: View) :
    ViewModelBinding<InternalBrowserControlViewModel>(root, InternalBrowserControlViewModel::class.java, 4) {
    private val back: Button = view(R.id.browser_back)
    private val forward: Button = view(R.id.browser_forward)
    private val refresh: Button = view(R.id.browser_refresh)
    private val external: Button = view(R.id.browser_external)

    override fun bind(viewModel: InternalBrowserControlViewModel) {
        // A null flag counts as false, so the button is disabled. Refresh has no flag and stays
        // enabled.
        back.isEnabled = observe(0, viewModel.canGoBack) == true
        forward.isEnabled = observe(1, viewModel.canGoForward) == true
        external.isEnabled = observe(2, viewModel.canOpenExternally) == true
        // A null colour state leaves the current colours in place.
        observe(3, viewModel.state)?.let {
            root.setBackgroundColor(it.navBg)
            back.setTextColor(it.back)
            forward.setTextColor(it.forward)
            refresh.setTextColor(it.refresh)
            external.setTextColor(it.external)
        }
        // Listeners are set again on every bind, replacing the earlier ones. tryEmit never
        // suspends, so a tap can be lost when the flow has no room for it.
        mapOf(back to Action.GO_BACK, forward to Action.GO_FORWARD, refresh to Action.REFRESH,
            external to Action.OPEN_IN_EXTERNAL_BROWSER).forEach { (button, action) ->
            button.setOnClickListener { viewModel.navigationEvents.tryEmit(action) }
        }
    }
}
