package app.ui

import android.net.Uri

/** Encodes the characters a URL may not hold (spaces, non-ASCII), keeping its structure. */
object UrlEncoder {
    @JvmStatic
    fun encode(url: String): String = Uri.encode(url, ":/?#[]@!$&'()*+,;=%-._~")
}
