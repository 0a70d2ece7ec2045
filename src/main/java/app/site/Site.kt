package app.site

import android.net.Uri

/** The current site, as the navbar shows it: its navbar background image. */
class Site(private val navbarImage: String?) {
    fun backgroundImageUri(): Uri? = navbarImage?.let(Uri::parse)
}
