package qb

/** The navigation menu's colours under the name NavigationMenuViewModel gives them. */
typealias Session = theme.MenuTheme
