/*
 * Replaces the platform's splitting of a query while keeping its per-value sanitizing.
 */
package renvitro

import android.net.UrlQuerySanitizer

/**
 * The platform sanitizer, except that a key without "=" is kept, still escaped, with a null value
 * (the platform stores ""), so a query can be rebuilt with its bare keys.
 */
class KgoQuerySanitizer : UrlQuerySanitizer() {
    override fun parseQuery(query: String) {
        clear()
        query.split('&').filter { it.isNotEmpty() }.forEach { entry ->
            val i = entry.indexOf('=')
            // Split at the first =, so a=b=c gives key a and value b=c; empty pieces from && were
            // dropped.
            if (i < 0) addSanitizedEntry(entry, null) else parseEntry(entry.substring(0, i), entry.substring(i + 1))
        }
    }
}
