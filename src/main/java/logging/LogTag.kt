/*
 * Cuts a name to its first 23 characters; a shorter name comes back unchanged.
 */
package logging

/** Log tags: Android keeps a tag to 23 characters, so a longer class name is cut. */
object LogTag {
    fun of(name: String): String = name.take(23)
}
