package content.viewmodel

import renvitro.RenviTro

/**
 * Reference to [NavigationMenuViewModel.openLink].
 */
class OpenLinkListener(val receiver: NavigationMenuViewModel) : (RenviTro) -> Unit {
    /**
     * Same steps, in the same order, as OpenLinkReference.
     */
    override fun invoke(url: RenviTro) {
        receiver.menuOpen.setValue(false)
        receiver.onNavigate(url)
    }
}
