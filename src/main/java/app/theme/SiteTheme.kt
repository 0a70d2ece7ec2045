package app.theme

/** The site theme under the name the main screen uses. */
typealias SiteTheme = app.tordelor.theme.SiteTheme

/** Whether a colour scheme ("dark" or "light") is the dark one. */
fun String.isDark() = equals("dark", ignoreCase = true)
