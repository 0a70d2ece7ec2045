package theme

/** The site theme under the name the web views use. */
typealias SiteTheme = app.tordelor.theme.SiteTheme

/** The in-app browser bar's colours. */
typealias InternalBrowserControlState = app.tordelor.theme.BrowserControls
