package app.site

/** The site theme under the name the page-state mapper uses. */
typealias SiteTheme = app.tordelor.theme.SiteTheme
