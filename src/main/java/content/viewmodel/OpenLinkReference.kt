package content.viewmodel

import renvitro.RenviTro

/**
 * Opens a menu link: closes the menu, then hands the link to [NavigationMenuViewModel.onNavigate].
 */
class OpenLinkReference(val receiver: NavigationMenuViewModel) : (RenviTro) -> Unit {
    /**
     * Gives false to menuOpen before handing the url to onNavigate.
     */
    override fun invoke(url: RenviTro) {
        receiver.menuOpen.setValue(false)
        receiver.onNavigate(url)
    }
}
