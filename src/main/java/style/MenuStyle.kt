package style

/** The site theme's menu colours, under the name the user menu gives them. */
typealias MenuStyle = app.tordelor.theme.NavigationMenuStyle
