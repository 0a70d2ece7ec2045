/*
 * Holds the bottom bar's state as LiveData: the items, the selected index and a stream of
 * reselections. select handles taps and show handles selections made elsewhere. Neither one
 * changes selectedIndex when it already holds the index. showsPipeline records which of the two
 * set it last.
 */
package app.content.navigation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.content.ContentTabConfiguration
import app.viewmodels.ListItemViewModel
import color.ThemeColorOption
import welbemex.tordelor.R
import kotlinx.coroutines.flow.Flow
import tabs.TabSelection

/**
 * The bottom navigation: one item per configured tab. A tap on another item selects its index; a
 * tap on the selected item is a reselection.
 */
class BottomNavigationViewModel : ListItemViewModel(R.layout.bottom_navigation_view_model) {
    val items = MutableLiveData<List<BottomNavigationItem>>(emptyList())
    val selectedIndex = MutableLiveData<Int?>()
    val reselections = MutableLiveData<TabSelection?>()

    /** Whether [selectedIndex] holds the selected pipeline's index, which [show] set, rather than a tap. */
    var showsPipeline = false
        private set

    fun setItems(items: List<BottomNavigationItem>) {
        this.items.value = items
    }

    fun select(index: Int) {
        // With index 2 selected, select(2) posts a new TabSelection(2) and keeps the index, while
        // select(0) clears showsPipeline and selects 0. Before any selection the value is null, so
        // the first select always sets it.
        if (selectedIndex.value == index) {
            reselections.value = TabSelection(index)
        } else {
            showsPipeline = false
            selectedIndex.value = index
        }
    }

    /** Shows [index], the pipeline selected elsewhere (a link from outside, back), as the selected tab. */
    fun show(index: Int) {
        if (selectedIndex.value == index) return
        showsPipeline = true
        selectedIndex.value = index
    }
}

/** One tab's item: its configuration and its badge. */
class BottomNavigationItem(val configuration: ContentTabConfiguration, badge: Flow<ThemeColorOption>) {
    val title get() = configuration.title
    val badge = badge.asLiveData()
}

/** The navigation under the name the content manager's other argument has. */
typealias ContentTabBottomNavigationViewModel = BottomNavigationViewModel
