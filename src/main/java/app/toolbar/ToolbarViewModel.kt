package app.toolbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.blackboard.android.central.shu_uk.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import renvitro.MutableRenviTro

class ToolbarViewModel(stateFlow: Flow<*>,
                       navigationMenuAction: MediatorLiveData<out ToolbarItem?>,
                       renviTroFlow: Flow<MutableRenviTro?>): app.viewmodels.ListItemViewModel(R.layout.toolbar_view_model) {

    val navigationMenu: LiveData<out ToolbarItem?> = navigationMenuAction

    /**
     * The menu starts hidden and empty until items are supplied.
     */
    val menuVisible = MutableLiveData(false)
    val menuItems = MutableLiveData(listOf<MenuItemModel>())
    val title = MutableLiveData<String?>()
    val state = stateFlow.asLiveData()
    /**
     * Starts as NoItem rather than null, so DefaultItemUpdater always has a real item to fall back
     * to.
     */
    val selectedItem: MutableLiveData<ToolbarItem?> = MutableLiveData(NoItem)
    val navigationEnabled = MutableLiveData(true)

    /** The title made from the page's URL, while navigation is enabled; else null. */
    val iconState = viewmodel.whileShown(
            renviTroFlow.asLiveData().map(ToolbarTitleMapper<MutableRenviTro?, String?>()::apply),
            navigationEnabled)
    /**
     * The title, shown only while iconState is null.
     */
    val titleState = viewmodel.whileShown(
            title,
            iconState.map(NullCheckMapper<String?, Boolean?>()::apply))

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
    val resultItem = mergedItem.distinctUntilChanged()


    /** The page actions of the selected tab, shown after the menu items. */
    val actions = MutableLiveData(listOf<MenuItemModel>())

    /** Taps on the toolbar's reload button. */
    val reloadRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun showActions(actions: List<MenuItemModel>) {
        this.actions.value = actions
    }

    /** The number of pages in the selected tab: more than one shows a back arrow. */
    val stackSize = MutableLiveData(0)

    /** The selected tab's toolbar image URL, or null. */
    val image = MutableLiveData<String?>()

    /** What the back arrow does. */
    var back: () -> Unit = {}
}
