/*
 * Turns %-escapes back into characters through Android's Uri.decode, so "a%20b" becomes "a b".
 */
package app.ui

import android.net.Uri

/** Decodes the %-escapes of a URL. */
object UrlDecoder {
    @JvmStatic
    fun decode(url: String): String = Uri.decode(url)
}
