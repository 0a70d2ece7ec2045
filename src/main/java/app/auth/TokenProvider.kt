/*
 * Declares one suspending call that returns the current token, untyped.
 */
package app.auth

/** Hands out the signed-in user's token. */
interface TokenProvider {
    suspend fun getToken(): Any?
}
