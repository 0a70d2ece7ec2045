/*
 * Implementations decide through canHandle, then act through handle.
 */
package app.login

interface LoginParamsHandler {
    fun canHandle(loginParams: LoginParams): Boolean
    fun handle(loginParams: LoginParams)
}
