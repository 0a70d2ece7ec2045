/*
 * Backs the in-app browser's control bar. The three navigation flags start false, the given state
 * flow is exposed as live data, and button presses go out as Action values on a shared flow that
 * events also returns.
 */
package content.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.blackboard.android.central.shu_uk.R
import kotlinx.coroutines.flow.MutableSharedFlow
import app.viewmodels.ListItemViewModel

class InternalBrowserControlViewModel(state: InternalBrowserControlStateFlow) : ListItemViewModel(R.layout.internal_browser_control_view_model) {
    /**
     * Unbounded extra buffer, so emitters never suspend and no action is lost while collectors are
     * slow.
     */
    val navigationEvents = MutableSharedFlow<Action>(extraBufferCapacity = Int.MAX_VALUE)
    val events = navigationEvents
    val canGoBack = MutableLiveData<Boolean>(false)
    val canGoForward = MutableLiveData<Boolean>(false)
    val canOpenExternally = MutableLiveData<Boolean>(false)

    val state = state.asLiveData()

    enum class Action{
        GO_BACK,
        GO_FORWARD,
        OPEN_IN_EXTERNAL_BROWSER,
        REFRESH
    }
}
