package app.entrypoint

import android.content.SharedPreferences
import privacy.audit.PreferencesProvider

/**
 * Same result as globalPreferencesSupplier. The reference fetches preferences on every call.
 */
val globalPreferencesRef2: () -> SharedPreferences = PreferencesProvider::getGlobalPreferences
