/*
 * On a successful logout, removes the stored authentication entry for the parameters' authority
 * from the global shared preferences. A failed logout changes nothing.
 */
package app.login

import android.content.SharedPreferences

import app.auth.authKeyOf
import app.entrypoint.GlobalPreferencesRef2
import logging.Logger

class LogoutLoginParamsHandler : LoginParamsHandler {
    private val prefs: () -> SharedPreferences = GlobalPreferencesRef2
    override fun canHandle(loginParams: LoginParams): Boolean =
        loginParams.loginAction == "logout"

    override fun handle(loginParams: LoginParams) {
        Logger.debug("LogoutLoginParamsHandler.handleLogout()")
        if (loginParams.isSuccess) {
            val authKey = authKeyOf(loginParams.authority)
            Logger.debug("LogoutLoginParamsHandler.handleLogout(), authKey: $authKey")
            // Logs only whether an entry exists, printing a placeholder rather than the stored
            // value.
            Logger.debug(
                "LogoutLoginParamsHandler.handleLogout(), authKey from prefs: " +
                    "${if (prefs().all[authKey] != null) "<redacted>" else null}"
            )

            // Remove the stored auth entry and its encrypted counterpart
            val editor = prefs().edit()
            // Both removals go through one editor. Apply updates memory at once and writes to disk
            // asynchronously.
            editor.remove(authKey)
            val encryptServiceKey = "EncryptServiceV23$authKey"
            editor.remove(encryptServiceKey)
            editor.apply()
        }
    }
}
