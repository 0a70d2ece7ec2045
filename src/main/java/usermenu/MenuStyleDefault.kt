package usermenu

import app.tordelor.theme.NavigationMenuStyle
import resources.ResourceProvider

/** The menu colours of a site without a theme. */
fun NavigationMenuStyle.Companion.default(resourceProvider: ResourceProvider) = fromResources(resourceProvider)
