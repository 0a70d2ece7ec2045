package app.toolbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.blackboard.android.central.shu_uk.R
import renvitro.MutableRenviTro

class ToolbarViewModel(stateFlow: p9.f_2<*>,
                       navigationMenuAction: MediatorLiveData<ToolbarItem?>,
                       renviTroFlow: p9.f_2<MutableRenviTro?>): app.viewmodels.ListItemViewModel(R.layout.toolbar_view_model) {

    val navigationMenu: LiveData<ToolbarItem?> = navigationMenuAction

    /**
     * The menu starts hidden and empty until items are supplied.
     */
    val menuVisible = MutableLiveData(false)
    val menuItems = MutableLiveData(listOf<MenuItemModel>())
    val title = MutableLiveData<String?>()
    val state = q4.a_2.e(stateFlow)
    /**
     * Starts as NoItem rather than null, so DefaultItemUpdater always has a real item to fall back
     * to.
     */
    val selectedItem: MutableLiveData<ToolbarItem?> = MutableLiveData(NoItem)
    val navigationEnabled = MutableLiveData(true)

    val iconState = ab.i_2.z(
            a.a_2.k(q4.a_2.e(renviTroFlow), ToolbarTitleMapper<MutableRenviTro?, String?>()),
            navigationEnabled)
    /**
     * Pairs the title with a flag that is true when iconState maps to null.
     */
    val titleState = ab.i_2.z(
            title,
            a.a_2.k(iconState, NullCheckMapper<String?, Boolean?>()))

    /**
     * Must be declared before the init block, because Kotlin runs initializers in order and would
     * otherwise pass null to addSource.
     */
    val mergedItem= MediatorLiveData<ToolbarItem?>()

    init {
        // Each source recomputes the merged item, so a change to either one updates it.
        mergedItem.addSource(selectedItem, SelectedItemUpdater(mergedItem, this))
        mergedItem.addSource(navigationMenuAction, DefaultItemUpdater(mergedItem, this))
    }

    /**
     * Declared after init so that mergedItem already has its sources attached.
     */
    val resultItem = a.a_2.k(mergedItem, c0.DistinctMapper())

}
