package content.viewmodel

import renvitro.RenviTro

/**
 * Reference to [NavigationMenuViewModel.openLink].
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
