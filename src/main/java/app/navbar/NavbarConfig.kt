package app.navbar

/** The site theme under the name the navbar background gives it. */
typealias NavbarConfig = app.tordelor.theme.SiteTheme
