package preferences

import privacy.audit.PreferencesProvider

/** Values the API keeps in the global preferences. */
object Preferences {
    /** The id the site gave this device (X-Tordelor-Device), sent back with each API request. */
    var deviceId: String?
        get() = PreferencesProvider.getGlobalPreferences().getString("deviceId", null)
        set(value) = PreferencesProvider.getGlobalPreferences().edit().putString("deviceId", value).apply()
}
