/*
 * Models the site for the navbar, parsing its optional background image string into a Uri on every
 * call, and gives the tab bar style another name.
 */
package app.site

import android.net.Uri

/** The current site, as the navbar shows it: its navbar background image. */
class Site(private val navbarImage: String?) {
    fun backgroundImageUri(): Uri? = navbarImage?.let(Uri::parse)
}

/** How a theme shows the tabs (their pipelines): the tab bar's colours. */
typealias PipelineState = app.tordelor.theme.TabBarStyle
