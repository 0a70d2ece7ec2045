package api

import app.tordelor.api.MenuLink

/** The user menu API's answer. */
class UserMenu(val title: String?, val shortTitle: String?, val closeTitle: String?, val sections: List<Section>) {
    class Section(val title: String?, val links: List<MenuLink>)
}
