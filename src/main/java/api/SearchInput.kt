package api

/** The navigation menu's title, as its title row takes it. */
typealias SearchInput = app.tordelor.api.MenuTitle
