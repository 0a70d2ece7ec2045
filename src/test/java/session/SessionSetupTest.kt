/*
 * Checks that SessionSetup replaces the stored session id once the only activity is stopped. The
 * graph's activity monitor is registered as lifecycle callbacks before the activity is built. The
 * first id is set before SessionSetup is constructed, so the stored value starts as first.
 */
package session

import activity.PlainActivity
import android.app.Application
import android.os.Looper
import app.util.AppInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionSetupTest {
    @Test
    fun aNewSessionStartsWhenTheAppGoesToTheBackground() {
        val app = RuntimeEnvironment.getApplication()
        val graph = AppInjector.getDependencies(app)
        app.registerActivityLifecycleCallbacks(graph.activityMonitor)
        graph.navigationState.setSessionId("first")
        SessionSetup(graph.activityMonitor, graph.navigationState)
        // The file named after the package with _preferences is where the session id is read back.
        val prefs = app.getSharedPreferences("${app.packageName}_preferences", 0)

        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup()
        assertEquals("first", prefs.getString("session_id", null))
        activity.pause().stop()
        // Idling runs any main-thread work posted during stop before the new id is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(prefs.getString("session_id", null))
        assertNotEquals("first", prefs.getString("session_id", null))
    }
}
