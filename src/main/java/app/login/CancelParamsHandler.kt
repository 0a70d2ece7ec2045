/*
 * Matches cancel requests that carry a return API and takes no action on them.
 */
package app.login

class CancelParamsHandler : LoginParamsHandler {
    override fun canHandle(loginParams: LoginParams): Boolean =
        !loginParams.returnApi.isNullOrBlank() && loginParams.loginAction == "cancel"

    override fun handle(loginParams: LoginParams) {
        // do nothing
    }
}
