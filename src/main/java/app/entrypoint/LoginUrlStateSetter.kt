package app.entrypoint

import login.LoginRequest

/**
 * Each call replaces the whole loginState value. returnUrl may be null.
 */
fun loginUrlStateSetter(deps: EntryPointDependenciesImpl): (String, String?) -> Unit = { loginUrl, returnUrl ->
    deps.loginState.value = LoginRequest(loginUrl, returnUrl)
}
