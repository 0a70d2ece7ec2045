package welbemex.tordelor.fragment

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import welbemex.tordelor.R

/**
 * The user's settings, kept in the app preferences file that PreferencesProvider reads
 * (`<application id>.AppPreferences`): the site the app opens at start (LastRootServer).
 */
class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.sharedPreferencesName = "${requireContext().packageName}.AppPreferences"
        setPreferencesFromResource(R.xml.settings, rootKey)
    }
}
