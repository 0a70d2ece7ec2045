/*
 * A singleton function object that returns the app preferences from PreferencesProvider on each
 * call.
 */
package app.entrypoint

import android.content.SharedPreferences
import privacy.audit.PreferencesProvider

internal object AppPreferencesProvider2 : Function0<SharedPreferences?> {
    override fun invoke(): SharedPreferences {
        return PreferencesProvider.getAppPreferences()
    }
}
