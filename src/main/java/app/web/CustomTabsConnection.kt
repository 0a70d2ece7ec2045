package app.web

/** The Custom Tabs connection under the name the link handlers use. */
typealias CustomTabsConnection = browser.CustomTabsConnection
