/*
 * Checks ResetAppDataAction against data placed in each store it must clear: a global preference,
 * the app's site id list naming "north", that site's preferences, a cookie, and a dialog that the
 * graph's userContentHandler holds. After the action and an idle main looper, every store must be
 * empty, and the dialog removed and no longer held.
 */
package app.entrypoint

import android.os.Looper
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.util.AppInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacy.audit.PreferencesProvider

@RunWith(RobolectricTestRunner::class)
class ResetAppDataActionTest {
    @Test
    fun clearsPreferencesOfAllSitesAndCookiesThenDismissesTheDialog() {
        // commit writes at once, so the values exist before the action runs.
        PreferencesProvider.getGlobalPreferences().edit().putString("auth_campus", "token").commit()
        PreferencesProvider.getAppPreferences().edit().putString("SiteIdsList", """{"north": 1}""").commit()
        PreferencesProvider.getSitePreferences("north").edit().putString("theme", "dark").commit()
        CookieManager.getInstance().setCookie("http://127.0.0.1:8765", "session=1")
        val graph = AppInjector.getDependencies(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = DialogFragment()
        dialog.show(activity.supportFragmentManager, "login")
        // Idling runs the show transaction, so the dialog is added before the reset.
        shadowOf(Looper.getMainLooper()).idle()
        graph.userContentHandler.dialog = dialog

        ResetAppDataAction(graph)()
        // The dismissal runs as a fragment transaction, so the looper must idle before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(PreferencesProvider.getGlobalPreferences().all.isEmpty())
        assertNull(PreferencesProvider.getAppPreferences().getString("SiteIdsList", null))
        assertTrue(PreferencesProvider.getSitePreferences("north").all.isEmpty())
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1:8765"))
        assertFalse(dialog.isAdded)
        assertNull(graph.userContentHandler.dialog)
    }
}
