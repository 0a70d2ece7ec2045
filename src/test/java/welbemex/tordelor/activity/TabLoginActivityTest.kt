/*
 * Tests how TabLoginActivity opens the login page named by its LoginActivity extra. It uses a
 * Custom Tab when a browser offers the Custom Tabs service, and a plain ACTION_VIEW otherwise. The
 * url is built through KgoUrlCreator, whose function fields are static state, so setUp fills them
 * before each test and tearDown clears them afterwards. Coming back from the tab, or starting with
 * no login path, ends the activity with RESULT_CANCELED.
 */
package welbemex.tordelor.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import app.util.KgoUrlCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TabLoginActivityTest {
    @Before
    fun setUp() {
        KgoUrlCreator.getAppUrl = { "https://example.edu/app/page" }
        KgoUrlCreator.getBaseUrl = { "https://example.edu/app" }
        KgoUrlCreator.getApplicationId = { "welbemex.tordelor" }
    }

    @After
    fun tearDown() {
        // Clearing the fields keeps these values from reaching other tests that run in the same
        // process.
        KgoUrlCreator.getAppUrl = null
        KgoUrlCreator.getBaseUrl = null
        KgoUrlCreator.getApplicationId = null
    }

    private fun loginIntent() = Intent(RuntimeEnvironment.getApplication(), TabLoginActivity::class.java)
        .putExtra("LoginActivity", "login?next=1")

    @Test
    fun opensTheAbsoluteUrlInACustomTabThenCancelsOnReturn() {
        // A browser that offers the Custom Tabs service
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Registering com.browser both for http views and as the package of a CustomTabsService is
        // what makes it a browser that offers Custom Tabs. The second test registers neither.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.browser"; name = "Main" } }
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser)
        val service = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.browser"; name = "Tabs" } }
        pm.addResolveInfoForIntent(Intent("android.support.customtabs.action.CustomTabsService").setPackage("com.browser"), service)
        // The test browser's service does not bind
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")

        // The controller is kept so the same activity can later be paused and resumed.
        val controller = Robolectric.buildActivity(TabLoginActivity::class.java, loginIntent()).setup()
        // setup alone launches the tab, so the first started intent is the Custom Tab view.
        val tab = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("com.browser", tab.`package`)
        assertEquals("https://example.edu/app/login?next=1&_renvitro_type=web", tab.dataString)
        // The toolbar color extra is a Custom Tabs extra, so its presence shows the intent was
        // built as a Custom Tab rather than a plain view.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.TOOLBAR_COLOR"))

        // Back from the tab without logging in
        controller.pause().resume()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).resultCode)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun opensTheBrowserWhenNoBrowserOffersCustomTabs() {
        // No browser is registered here, so no Custom Tabs package is found and the activity falls
        // back to a view with no package.
        val activity = Robolectric.buildActivity(TabLoginActivity::class.java, loginIntent()).setup().get()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertNull(view.`package`)
        assertEquals("https://example.edu/app/login?next=1&_renvitro_type=web", view.dataString)
    }

    @Test
    fun cancelsWithoutALoginUrl() {
        // Built without an intent, so there is no LoginActivity extra and no url; the activity
        // must start nothing and must cancel and finish within setup.
        val activity = Robolectric.buildActivity(TabLoginActivity::class.java).setup().get()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
