/*
 * Records a login request by replacing deps.loginState's value with the login URL and optional
 * return URL.
 */
package app.entrypoint

import login.LoginRequest

class LoginUrlStateSetter(private val deps: EntryPointDependenciesImpl) : (String, String?) -> Unit {
    override fun invoke(loginUrl: String, returnUrl: String?) {
        deps.loginState.value = LoginRequest(loginUrl, returnUrl)
    }
}
