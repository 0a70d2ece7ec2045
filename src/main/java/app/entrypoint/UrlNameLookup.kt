/*
 * Maps a key to its UrlNameEntry value, or null when no entry exists for it.
 */
package app.entrypoint

object UrlNameLookup : (String) -> String? {
    override fun invoke(key: String): String? {
        val entry = UrlNameEntry.byKey[key]
        return entry?.value
    }
}
