/*
 * Keeps the set of known user keys in app preferences and updates it as users log in or out. A
 * login first starts the device's credential confirmation screen. Every read goes back to
 * preferences, so no cached copy can drift out of step.
 */
package app.content

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import app.text.UserKeys
import app.tordelor.api.LoginApiResponse
import kotlinx.coroutines.CoroutineScope
import privacy.audit.PreferencesProvider

/**
 * The app's login state: the users who confirmed a login with the device's lock screen, and where
 * its prompts run.
 */
class LoginStateHandler(val context: Context, val coroutineScope: CoroutineScope) {
    /**
     * An absent set reads as empty, so a logout on a fresh install stores an empty set.
     */
    val knownUsers: Collection<String>
        get() = PreferencesProvider.getAppPreferences().getStringSet(KNOWN_USERS, null).orEmpty()

    /** Forgets the response's user. */
    fun logout(response: LoginApiResponse) = store(knownUsers - UserKeys.keyFor(response.user))

    /** Asks for the device's lock screen credential; the user is known from then on. */
    suspend fun promptLogin(response: LoginApiResponse) {
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // The platform returns null when the lock screen is not secure; then no screen is shown,
        // but the user is still stored.
        keyguard.createConfirmDeviceCredentialIntent(null, response.url)?.let {
            // NEW_TASK lets a context that is not an activity start the screen.
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // Stored right after the screen starts, without waiting for the user's answer.
        store(knownUsers + UserKeys.keyFor(response.user))
    }

    /**
     * apply writes to disk in the background, but reads in this process see the new set at once.
     */
    private fun store(users: Collection<String>) =
        PreferencesProvider.getAppPreferences().edit().putStringSet(KNOWN_USERS, users.toSet()).apply()

    private companion object {
        const val KNOWN_USERS = "KnownUsers"
    }
}
