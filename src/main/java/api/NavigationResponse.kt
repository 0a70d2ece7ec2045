package api

/** The navigation menu API's answer, as the user menu takes its footer from it. */
typealias NavigationResponse = app.tordelor.api.MenuData
