package app.entrypoint

/** The site theme, as the navigation menu follows it. */
typealias NavigationState = app.tordelor.theme.SiteTheme

/** The navigation menu's colours. */
typealias NavigationMenu = theme.MenuTheme

/** The colours of the navigation menu in this theme. */
val NavigationState.menu: NavigationMenu get() = navigationMenu
