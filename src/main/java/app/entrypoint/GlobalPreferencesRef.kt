/*
 * A function object that returns PreferencesProvider's global preferences, which may be null, on
 * each call.
 */
package app.entrypoint

import android.content.SharedPreferences
import privacy.audit.PreferencesProvider

internal class GlobalPreferencesRef : Function0<SharedPreferences?> {
    override fun invoke(): SharedPreferences? {
        return PreferencesProvider.getGlobalPreferences()
    }
}
