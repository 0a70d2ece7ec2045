/*
 * Wraps the provider as a suspending function that returns its getToken() result.
 */
package app.entrypoint

import app.auth.TokenProvider

class TokenRef(private val receiver: TokenProvider) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return receiver.getToken()
    }
}
