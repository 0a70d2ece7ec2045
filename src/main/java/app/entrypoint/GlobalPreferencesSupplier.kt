/*
 * Lambda that asks PreferencesProvider for the global SharedPreferences every time it runs.
 */
package app.entrypoint

import android.content.SharedPreferences
import privacy.audit.PreferencesProvider

val globalPreferencesSupplier: () -> SharedPreferences = { PreferencesProvider.getGlobalPreferences() }
