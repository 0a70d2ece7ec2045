/*
 * Holds a tab list, the selected index and the site theme as live data, and derives the current
 * tab from the list and the index.
 */
package content.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.blackboard.android.central.shu_uk.R
import kotlinx.coroutines.flow.Flow
import theme.SiteTheme
import app.viewmodels.ListItemViewModel

class TabbedContentViewModel(
    siteTheme: Flow<SiteTheme>
) : ListItemViewModel(R.layout.tabbed_content_view_model) {
    val theme = siteTheme.asLiveData()
    val tabs = MutableLiveData<List<ListItemViewModel>>(emptyList())
    val selectedTabIndex = MutableLiveData(0)

    /** The number of tabs. */
    val tabCount = MutableLiveData(0)

    /**
     * Recomputed when either the list or the index changes. An index outside the list, such as 3
     * with two tabs, gives null rather than throwing, and a null index counts as 0.
     */
    val currentTab: MediatorLiveData<ListItemViewModel> = MediatorLiveData<ListItemViewModel>().apply {
        addSource(tabs) { this.setValue(it.getOrNull(selectedTabIndex.value ?: 0)) }
        addSource(selectedTabIndex) { index ->
            this.setValue((tabs.value ?: emptyList()).getOrNull(index))
        }
    }
}
