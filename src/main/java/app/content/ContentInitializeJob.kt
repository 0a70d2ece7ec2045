/*
 * Reacts to a login response the handler accepts by cancelling the owner's current job and then
 * logging out or prompting for login, depending on the action and on whether the device keyguard
 * is secure. It then closes any login dialog, stores the response's link as the pending URL after
 * a login, and requests a fresh hello. The content manager reads that pending URL for the first
 * pipeline the next time the tab pipelines are rebuilt.
 */
package app.content

import android.app.KeyguardManager
import android.content.Context
import app.tordelor.api.LoginAction
import app.tordelor.api.LoginApiResponse
import app.login.LoginResponseHandler
import app.text.UserKeys
import app.util.KgoUrlCreator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ContentInitializeJob(
    private val owner: ContentManager,
    private val loginResult: LoginApiResponse
) {
    operator fun invoke() {
        LoginResponseHandler.handle(loginResult) {
            owner.currentJob?.cancel()
            val loginTokenHandler = owner.loginTokenHandler
            // Only a secure keyguard (a PIN, pattern or password) lets the login branches below
            // run.
            val requireAuth = (loginTokenHandler.context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardSecure
            val knownUser = loginTokenHandler.knownUsers.contains(UserKeys.keyFor(loginResult.user))
            val action = loginResult.action
            val url = loginResult.url
            if (action == LoginAction.Logout) {
                loginTokenHandler.logout(loginResult)
            } else if (requireAuth) {
                val required = loginResult.required
                // With a secure keyguard, a login that is not marked required is handled as a
                // logout.
                if (action == LoginAction.Login && !required) {
                    loginTokenHandler.logout(loginResult)
                } else if (action == LoginAction.Login && required) {
                    // The prompt is shown on the main thread only for an unknown user with both a
                    // token and a URL; in every other case nothing happens here.
                    if (!loginResult.token.isNullOrBlank() && !url.isNullOrBlank() && !knownUser) {
                        loginTokenHandler.coroutineScope.launch(Dispatchers.Main) {
                            loginTokenHandler.promptLogin(loginResult)
                        }
                    }
                }
            }
            // Close the login dialog if one is showing
            val loginContentPresenter = owner.loginContentPresenter
            val dialog = loginContentPresenter.dialog
            if (dialog != null) {
                dialog.dismiss()
                loginContentPresenter.dialog = null
            }
            if (action == LoginAction.Login) {
                owner.pendingUrl = KgoUrlCreator.create(url)
            }
            // A fresh hello rebuilds the tabs after the login or logout.
            owner.apiSequencer.helloRequests.tryEmit(emptyMap())
        }
    }
}
