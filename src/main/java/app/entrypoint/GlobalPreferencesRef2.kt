/*
 * Singleton supplier that asks PreferencesProvider for the global SharedPreferences each time it
 * is invoked.
 */
package app.entrypoint

import android.content.SharedPreferences
import privacy.audit.PreferencesProvider

object GlobalPreferencesRef2 : () -> SharedPreferences {
    override fun invoke(): SharedPreferences = PreferencesProvider.getGlobalPreferences()
}
