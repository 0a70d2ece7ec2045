/*
 * Logs a login result's action at info level, then runs the caller's block synchronously on the
 * same thread.
 */
package app.login

import app.tordelor.api.LoginApiResponse
import logging.Logger

/** Acts on a login result the site reports: logs it and runs the screen's handling of it. */
object LoginResponseHandler {
    fun handle(response: LoginApiResponse, block: () -> Unit) {
        Logger.info("Login result: ${response.action}")
        block()
    }
}
