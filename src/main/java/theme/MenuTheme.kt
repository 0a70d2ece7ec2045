package theme

/** The navigation menu's colours in the site theme, under the name the menu rows give them. */
typealias MenuTheme = app.tordelor.theme.NavigationMenuStyle
