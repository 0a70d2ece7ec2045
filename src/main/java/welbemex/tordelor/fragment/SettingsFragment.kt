/*
 * Shows the settings screen from an XML resource, over the same preferences file the rest of the
 * app reads, and turns a change of site into an app switch.
 */
package welbemex.tordelor.fragment

import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import site.AppSwitcher
import welbemex.tordelor.R

/**
 * The user's settings, kept in the app preferences file that PreferencesProvider reads
 * (`<application id>.AppPreferences`): the site the app opens at start (LastRootServer), which the
 * app switches to once it is changed.
 */
class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The file name must be set before the preferences are inflated; otherwise they would bind
        // to the default preferences file.
        preferenceManager.sharedPreferencesName = "${requireContext().packageName}.AppPreferences"
        // The change listener returns false when the URL fails to parse, so the old value stays
        // stored and nothing switches.
        setPreferencesFromResource(R.xml.settings, rootKey)
        // A new site switches the running app to it; one that is not a URL is refused.
        findPreference<EditTextPreference>("LastRootServer")?.setOnPreferenceChangeListener { _, url ->
            runCatching { AppSwitcher(url as String) }.onSuccess { AppSwitcher.switchApp() }.isSuccess
        }
    }
}
