/*
 * Escapes a URL with Uri.encode but leaves the reserved URL characters and % as they are, so
 * existing escapes are not encoded twice; a space becomes %20.
 */
package app.ui

import android.net.Uri

/** Encodes the characters a URL may not hold (spaces, non-ASCII), keeping its structure. */
object UrlEncoder {
    /** The MIME types of pages the app shows itself; a link to a file of another known type opens outside. */
    @JvmField
    val EXTERNAL_TYPES: Set<String> = setOf("text/html", "application/xhtml+xml")

    @JvmStatic
    fun encode(url: String): String = Uri.encode(url, ":/?#[]@!$&'()*+,;=%-._~")
}
