/*
 * Writes session values through a supplier, so the preferences are fetched again on each write.
 */
package session

import android.content.SharedPreferences
import androidx.core.util.Supplier

/**
 * The session's values in preferences: installation_id, made once, and session_id.
 */
class SessionStore(@JvmField val prefsHolder: Supplier<SharedPreferences>) {
    fun setSessionId(sessionId: String) {
        // apply() writes to disk in the background and reports no failure.
        prefsHolder.get().edit().putString("session_id", sessionId).apply()
    }
}
