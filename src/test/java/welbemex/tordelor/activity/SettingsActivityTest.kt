/*
 * Checks that a LastRootServer value written before the settings activity starts becomes the
 * summary of the EditTextPreference with the same key. The plain Application in @Config keeps
 * TordelorApplication's start-up from running, so the test writes the preference itself.
 */
package welbemex.tordelor.activity

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.preference.EditTextPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import welbemex.tordelor.R
import welbemex.tordelor.fragment.SettingsFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsActivityTest {
    @Test
    fun showsTheStoredSite() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the value is in place before the activity and its
        // fragment read it.
        app.getSharedPreferences("${app.packageName}.AppPreferences", Context.MODE_PRIVATE).edit()
            .putString("LastRootServer", "https://example.edu/app").commit()

        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Runs work still queued on the main looper after setup, so the fragment and its
        // preferences are ready before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings_container) as SettingsFragment
        val site = fragment.findPreference<EditTextPreference>("LastRootServer")!!
        assertEquals("https://example.edu/app", site.summary)
    }
}
