package app.api

/** The user menu API's answer, as the toolbar's user button takes it. */
typealias UserMenuApiResponse = api.UserMenu

/** The navigation menu's answer (or none), whose footer the user menu shows. */
typealias UserMenuState = api.NavigationResponse?
