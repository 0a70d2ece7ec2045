/*
 * Sends login parameters to the first handler in the given list whose canHandle accepts them, so
 * list order decides which handler runs when several match. For example, action "login" with a
 * non-blank return API satisfies both SessionLoginHandler and LoginRedirectHandler.
 */
package app.login

import logging.Logger

import logging.LogTag

class CompositeLoginParamsHandler(
    private val handlers: List<LoginParamsHandler>
) : LoginParamsHandler {
    override fun canHandle(loginParams: LoginParams): Boolean {
        return findHandler(loginParams) != null
    }

    override fun handle(loginParams: LoginParams) {
        // The handler's handle returns Unit, which is never null, so the run block executes only
        // when no handler matched; it then logs an error.
        findHandler(loginParams)?.handle(loginParams) ?: run {
            val params = "LoginParams(isSuccess=${loginParams.isSuccess}," +
                "loginAction='${loginParams.loginAction}', " +
                "authority='${loginParams.authority}'," +
                "loginUrlSuccessOrFailure=${loginParams.loginUrlSuccessOrFailure}," +
                "refererUrl=${loginParams.refererUrl}, " +
                "loginFromUrl=${loginParams.loginFromUrl})"
            Logger.error("Cannot find LoginParamsHandler to handle $params")
        }
    }

    private fun findHandler(loginParams: LoginParams) =
        handlers.find { it.canHandle(loginParams) }

    companion object {
        val LOG_TAG = LogTag.of("CompositeLoginParamsHandler")
    }
}
