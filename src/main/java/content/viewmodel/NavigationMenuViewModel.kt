/*
 * Turns a flow of navigation menu data and a theme flow into two observable outputs: the toolbar's
 * menu button state and the flat list of menu rows. The constructor converts both flows to
 * LiveData and derives hasMenu, title, config and sections from the same menu data through small
 * mapper classes. Two MediatorLiveData objects combine these values: the toolbar item follows
 * hasMenu and menuOpen, and the row list follows session, title, sections and config. The observer
 * classes read this view model's current LiveData values and call buildMenuItems and
 * navigationState back on it to produce each new value.
 */
package content.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import menu.MenuDataMapper
import com.blackboard.android.central.shu_uk.R
import renvitro.RenviTro
import kotlinx.coroutines.flow.Flow
import theme.MenuTheme
import app.toolbar.CloseMenuItem
import app.toolbar.NoItem
import app.toolbar.OpenMenuItem
import app.toolbar.ToolbarItem
import app.tordelor.api.MenuConfig
import app.tordelor.api.MenuData
import app.tordelor.api.MenuSection
import app.tordelor.api.MenuTitle
import app.tordelor.api.NavigationMenuData
import app.viewmodels.ListItemViewModel
import app.entrypoint.MenuThemeFlow
import app.entrypoint.ReceiveUrlHandler

class NavigationMenuViewModel(
    navigationMenuData: NavigationMenuData,
    sessionFlow: MenuThemeFlow,
    onNavigate: ReceiveUrlHandler
) : ListItemViewModel(
    R.layout.navigation_menu_view_model
) {
    /**
     * The same navigation data object, exposed as a plain flow of menu data.
     */
    val menuDataFlow: Flow<MenuData> = navigationMenuData
    val sessionFlow: Flow<MenuTheme?> = sessionFlow
    /**
     * Exposes the URL handler as a plain function type, so ReceiveUrlHandler has to be usable as
     * (RenviTro) -> Unit.
     */
    val onNavigate: (RenviTro) -> Unit = onNavigate

    val hasMenu: LiveData<Boolean>

    val menuTitle: LiveData<MenuTitle?>

    val menuConfig: LiveData<MenuConfig?>

    val menuSections: LiveData<List<MenuSection>>

    val session: LiveData<MenuTheme?>

    /**
     * Created without an initial value, so the toolbar mediator gets no menuOpen emission until
     * some caller sets it.
     */
    val menuOpen: MutableLiveData<Boolean>

    val navigationStateLive: MediatorLiveData<ToolbarItem>

    val menuItemsLive: MediatorLiveData<List<ListItemViewModel>>

    init {
        // Every derived LiveData below maps this one source, so they all update from the same
        // emission; asLiveData collects the flow only while something observes it.
        val menuData: LiveData<MenuData?> =
            navigationMenuData.asLiveData().map(MenuDataMapper()::apply)
        hasMenu = menuData.map(HasMenuMapper()::apply)
        menuTitle = menuData.map(MenuTitleMapper()::apply)
        menuConfig = menuData.map { it?.config }
        menuSections = menuData.map(MenuSectionsMapper()::apply)
        // The parameter shadows the property here, but both name the same theme flow.
        session = sessionFlow.asLiveData()
        menuOpen = MutableLiveData<Boolean>()

        // The toolbar item depends on both hasMenu and menuOpen. Each source recomputes it
        // from the new value plus the other's current value.
        val toolbarItem = MediatorLiveData<ToolbarItem>()
        val onHasMenuChanged = HasMenuObserver(toolbarItem, this)
        toolbarItem.addSource(hasMenu) { onHasMenuChanged(it) }
        val onOpenChanged = OpenStateObserver(toolbarItem, this)
        toolbarItem.addSource(menuOpen) { onOpenChanged(it) }
        navigationStateLive = toolbarItem

        // Four sources feed the row list, one observer per source; MenuConfigObserver shows the
        // pattern of rebuilding the whole list from the new value plus the others' current values.
        val menuItems = MediatorLiveData<List<ListItemViewModel>>()
        val onSectionsChanged = MenuSectionsObserver(menuItems, this)
        menuItems.addSource(menuSections) { onSectionsChanged(it) }
        val onSessionChanged = SessionObserver(menuItems, this)
        menuItems.addSource(session) { onSessionChanged(it) }
        val onTitleChanged = MenuTitleObserver(menuItems, this)
        menuItems.addSource(menuTitle) { onTitleChanged(it) }
        val onConfigChanged = MenuConfigObserver(menuItems, this)
        menuItems.addSource(menuConfig) { onConfigChanged(it) }
        menuItemsLive = menuItems
    }

    /**
     * Builds rows in a fixed order: the optional title heading, then for each section a header
     * followed by one link row per item, then the optional footer from config. Example: a title,
     * two sections with 3 and 1 items, and a config give 1 + (1 + 3) + (1 + 1) + 1 = 8 rows. A
     * null session returns an empty list whatever the other inputs; null sections count as none.
     */
    fun buildMenuItems(
        session: MenuTheme?,
        menuTitle: MenuTitle?,
        menuSections: List<MenuSection>?,
        menuConfig: MenuConfig?
    ): List<ListItemViewModel> {

        if (session == null) return emptyList()

        val titleItem = menuTitle?.let {
            NavigationSectionHeadingViewModel(it, session, OpenLinkReference(this))
        }

        // The footer theme takes its three colours from the session theme.
        val configItem = menuConfig?.let {
            NavigationFooterViewModel(
                ThemedMenuFooter(
                    it,
                    FooterTheme(session.backgroundColor, session.linkColor, session.textColor)
                ),
                OpenLinkReference(this)
            )
        }

        val titleItems: List<ListItemViewModel> = if (titleItem != null) listOf(titleItem) else emptyList()

        // Each section contributes its heading followed by its links
        val sectionItems = ArrayList<ListItemViewModel>()
        for (section in menuSections ?: emptyList()) {
            val heading = NavigationSectionHeaderViewModel(section.title, session)
            // Each link row gets its own OpenLinkReference to this view model.
            val links = section.items.map {
                NavigationLinkViewModel(
                    it,
                    session,
                    OpenLinkReference(this)
                )
            }
            sectionItems.addAll(listOf<ListItemViewModel>(heading) + links)
        }

        val configItems: List<ListItemViewModel> = if (configItem != null) listOf(configItem) else emptyList()

        return titleItems + sectionItems + configItems
    }

    companion object {
        /**
         * The rows around already built section rows: the title row first, the config row last;
         * none without a session.
         */
        fun buildMenuItems(
            viewModel: NavigationMenuViewModel,
            session: MenuTheme?,
            menuConfig: MenuConfig?,
            sectionRows: List<ListItemViewModel>,
            menuTitle: MenuTitle?
        ): List<ListItemViewModel> {
            if (session == null) return emptyList()
            // Passing null sections makes the instance method return only the title and footer
            // rows, so the frame holds at most two rows.
            val frame = viewModel.buildMenuItems(session, menuTitle, null, menuConfig)
            // With a title, frame[0] is the title row and the section rows follow it; without one,
            // take(0) is empty, so the section rows come first and the footer follows. Example: a
            // title, a config and three section rows give 1 + 3 + 1 = 5 rows.
            val titleRows = if (menuTitle != null) 1 else 0
            return frame.take(titleRows) + sectionRows + frame.drop(titleRows)
        }
    }

    /**
     * Only hasMenu and open both true gives a close item, hasMenu alone gives an open item, and no
     * menu gives NoItem whatever the open state. Each call wraps a new action around this view
     * model.
     */
    fun navigationState(hasMenu: Boolean, open: Boolean): ToolbarItem {

        return if (hasMenu && open)
            CloseMenuItem(CloseMenuAction(this))
        else if (hasMenu && !open)
            OpenMenuItem(OpenMenuAction(this))
        else NoItem
    }
}
