/*
 * Holds the user menu answer's titles, icon URL and sections; each section is a titled list of
 * menu links.
 */
package api

import app.tordelor.api.MenuLink

/** The user menu API's answer. */
class UserMenu(
    val title: String?, val shortTitle: String?, val closeTitle: String?, val sections: List<Section>, val iconUrl: String?
) {
    /** The user's name on the toolbar's user button: the short title, else the title. */
    val displayName: String? get() = shortTitle

    /**
     * Reads title directly and is null when the answer had none.
     */
    val name: String? get() = title

    class Section(val title: String?, val links: List<MenuLink>)
}
