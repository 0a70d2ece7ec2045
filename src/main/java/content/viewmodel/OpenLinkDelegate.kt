package content.viewmodel

import renvitro.RenviTro

/**
 * Opens a menu link: closes the menu, then hands the link to [NavigationMenuViewModel.onNavigate].
 */
class OpenLinkDelegate(val receiver: NavigationMenuViewModel) : (RenviTro) -> Unit {
    /**
     * Same steps, in the same order, as OpenLinkReference.
     */
    override fun invoke(url: RenviTro) {
        receiver.menuOpen.setValue(false)
        receiver.onNavigate(url)
    }
}
