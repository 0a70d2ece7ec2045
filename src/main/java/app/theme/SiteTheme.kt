package app.theme

/** The site theme under the name the main screen uses. */
typealias SiteTheme = app.tordelor.theme.SiteTheme
