package menu

/** The navigation menu's footer (its config row), as the footer row shows it. */
typealias MenuFooter = app.tordelor.api.MenuConfig
