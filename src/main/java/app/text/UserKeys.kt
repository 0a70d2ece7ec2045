/*
 * Builds a user's storage key by prefixing "user:" to the name; keyFor("x") gives "user:x".
 */
package app.text

/** The keys under which the users known on this device are stored. */
object UserKeys {
    fun keyFor(user: String?) = "user:${user.orEmpty()}"
}
