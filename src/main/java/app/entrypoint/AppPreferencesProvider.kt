/*
 * A singleton function that returns the app's SharedPreferences from PreferencesProvider each time
 * it is called.
 */
package app.entrypoint

import android.content.SharedPreferences
import privacy.audit.PreferencesProvider

object AppPreferencesProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return PreferencesProvider.getAppPreferences()
    }
}
