package menus

import app.tordelor.api.MenuLink

/** One of the site's menus (navigation or user) as the legacy drawer shows it: its links in order. */
class MenuData(
    val title: String?,
    val shortTitle: String?,
    val iconUrl: String?,
    val links: List<MenuLink>
)
