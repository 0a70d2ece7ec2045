package welbemex.tordelor.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import java.time.Duration
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import app.util.AppInjector
import app.util.KgoUrlCreator
import errors.ContentRequestErrorHandler
import menus.MenuData
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import privacy.audit.PreferencesProvider
import stubs.server.SiteServer
import java.nio.file.Path
import site.AppSwitcher
import welbemex.tordelor.R
import welbemex.tordelor.application.SiteTestApplication
import welbemex.tordelor.application.awaitMain
import android.content.Context
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import org.junit.Assert.assertNotNull

/** The app whose site can't be reached: LastRootServer names a port that nothing listens on. */
class UnreachableSiteApplication : SiteTestApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Port 0 lets the server take any free port. Closing it at once and keeping its url leaves
        // an address with no listener.
        val gone = SiteServer(0, Path.of("stubs/server/site")).run { close(); url() }
        // This runs in attachBaseContext, before the application's onCreate, so the app starts
        // with the dead address already stored. commit() writes synchronously, and mode 0 is
        // MODE_PRIVATE.
        base.getSharedPreferences("${base.packageName}.AppPrefs", 0).edit().putString("LastRootServer", gone).commit()
    }
}

@RunWith(RobolectricTestRunner::class)
class ErrorActivityTest {
    /** A new application per test: the preference files that an earlier test's left cached are opened again. */
    @Before
    fun setUp() {
        // Nulling the cached preference objects makes PreferencesProvider open the files again for
        // the new application.
        PreferencesProvider.appPrefs = null
        PreferencesProvider.globalPrefs = null
    }

    @After
    fun tearDown() {
        // The menus and theme an earlier test left in AppSwitcher would otherwise fill the next
        // test's drawer without a fetch.
        AppSwitcher.navigationMenu = null
        AppSwitcher.userMenu = null
        AppSwitcher.siteTheme = null
    }

    /**
     * setup() runs the activity through create, start and resume, so its views are inflated and
     * bound.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(ErrorActivity::class.java, intent).setup().get()

    private fun errorIntent() = Intent(RuntimeEnvironment.getApplication(), ErrorActivity::class.java)
        .putExtra("error_title", "No connection")

    @Test
    fun showsTitleMessageAndHtml() {
        // All three extras are set, so both the plain text and the WebView are expected to show.
        val activity = open(errorIntent().putExtra("error_message", "Try again later").putExtra("error_html", "<p>Details</p>"))
        assertEquals("No connection", activity.requireViewById<TextView>(R.id.errorActivityTitleText).text.toString())
        val message = activity.requireViewById<TextView>(R.id.errorActivityDescriptionText)
        assertEquals("Try again later", message.text.toString())
        assertEquals(View.VISIBLE, message.visibility)
        val web = activity.requireViewById<WebView>(R.id.errorActivityDescriptionWebView)
        assertEquals(View.VISIBLE, web.visibility)
        // The WebView gets the HTML through loadDataWithBaseURL, so the shadow records it there
        // and not as a loaded URL.
        assertEquals("<p>Details</p>", shadowOf(web).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun hidesTheMessageWhenThereIsNone() {
        // The intent carries only the title extra, so both description views collapse.
        val activity = open(errorIntent())
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.errorActivityDescriptionText).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.errorActivityDescriptionWebView).visibility)
    }

    @Test
    fun resetServerLinkForgetsTheLastSiteAndSwitchesToTheManifestSite() {
        // A stored site that differs from the manifest site shows whether the reset link replaces
        // it.
        PreferencesProvider.setLastRootServer("https://other.example.edu")
        val activity = open(errorIntent().putExtra("error_html", "<a href='kgonative://resetserver'>reset</a>"))
        val web = activity.requireViewById<WebView>(R.id.errorActivityDescriptionWebView)
        val client = shadowOf(web).webViewClient

        // A bare "kgonative:" with no host is consumed (true) but leaves the stored site
        // unchanged.
        assertTrue(client.shouldOverrideUrlLoading(web, "kgonative:"))
        assertEquals("https://other.example.edu", PreferencesProvider.getLastRootServer())

        // Only the resetserver link writes the manifest site, both to the preferences and to
        // AppSwitcher.siteUrl.
        assertTrue(client.shouldOverrideUrlLoading(web, "kgonative://resetserver"))
        assertEquals("http://127.0.0.1:8765", PreferencesProvider.getLastRootServer())
        assertEquals("http://127.0.0.1:8765", AppSwitcher.siteUrl)
        // The switch cleared what the app kept of the site it left, and asks for a relaunch
        assertTrue(AppInjector.getDependencies(activity).getSessionController().needsRelaunch.value)
    }

    @Test
    @Config(application = SiteTestApplication::class)
    fun takesTheColoursAndTheMenusOfTheSite() {
        // Under SiteTestApplication the site server is already running, so starting the screen
        // loads its siteconfig.
        val activity = open(errorIntent())
        // The main screen under it loads the site
        AppInjector.getDependencies(activity).moduleController().startScreen()
        // navmenu_list_background_color of the site's siteconfig
        awaitMain { (activity.drawerLayout.background as? ColorDrawable)?.color == Color.parseColor("#eef2f6") }
        // The drawer list takes the same navmenu colour as the drawer itself.
        assertEquals(Color.parseColor("#eef2f6"), (activity.drawerList.background as ColorDrawable).color)
        // The site's navigation menu fills the drawer without a fetch of its own
        awaitMain { activity.drawerList.adapter?.count == 3 }
    }

    @Test
    fun drawerShowsTheNavigationMenuAndOpensARow() {
        // Port 0 again picks a free port. AppSwitcher(server.url()) points the app at this server
        // before the activity is built.
        val server = SiteServer(0, Path.of("stubs/server/site"))
        AppSwitcher(server.url())
        // The user menu is set by hand, so the profile title is known with no fetch. The
        // navigation menu stays null, so opening the drawer has to fetch it.
        AppSwitcher.userMenu = MenuData("Guest User", "Guest", null, emptyList())
        val activity = open(errorIntent())
        activity.showMenu(true)
        shadowOf(Looper.getMainLooper()).idle()
        // The profile item shows the user's short title
        assertEquals("Guest", activity.toolbar.menu.findItem(R.id.menu_profile).title.toString())
        // The hamburger opens the drawer
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // The slide runs on draw frames, which are not drawn here: settle it by hand
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // computeScroll steps the drawer's settle animation, which would otherwise wait for a
        // drawn frame.
        activity.drawerLayout.computeScroll()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.leftDrawer))

        // Opening the drawer fetched the missing navigation menu
        val list = activity.requireViewById<ListView>(R.id.left_drawer_list)
        awaitMain { list.adapter != null }
        // The server is closed once the adapter is filled, so the row tap below relies only on
        // what was already loaded.
        server.close()
        assertEquals(3, list.adapter.count)
        // Position 1 is the menu's second row.
        val row = list.adapter.getView(1, null, list) as TextView
        assertEquals("News", row.text.toString())

        // Tapping a row starts ModuleActivity on that row's URL and finishes the error screen.
        row.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("welbemex.tordelor.activity.ModuleActivity", opened.component!!.className)
        assertTrue(opened.getStringExtra("url")!!.startsWith("${server.url()}/news.html"))
        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(application = UnreachableSiteApplication::class)
    fun aStartThatCantReachTheSiteShowsTheErrorScreenWithItsDrawerLocked() {
        // Built under UnreachableSiteApplication, the main screen's first request fails and it
        // starts ErrorActivity.
        val main = Robolectric.buildActivity(ModuleActivity::class.java).setup().get()
        var intent: Intent? = null
        awaitMain {
            // generateSequence takes started intents until none is left, so each poll consumes
            // them. It stops at the first one for ErrorActivity, and awaitMain polls again until
            // that one has been started.
            intent = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == ErrorActivity::class.java.name }
            intent != null
        }
        val error = open(intent!!)
        assertEquals(error.getString(R.string.error_site_title), error.requireViewById<TextView>(R.id.errorActivityTitleText).text.toString())
        val message = error.requireViewById<TextView>(R.id.errorActivityDescriptionText).text.toString()
        // The message begins with the generic description and a newline, and more text follows it.
        assertTrue(message, message.startsWith(error.getString(R.string.generic_error_description) + "\n"))
        assertNotNull(shadowOf(error.requireViewById<WebView>(R.id.errorActivityDescriptionWebView)).lastLoadDataWithBaseURL)
        // No menus are known yet
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, error.drawerLayout.getDrawerLockMode(GravityCompat.START))

        // A retry that fails too (as when the network comes back) opens no second error screen over it
        val deps = AppInjector.getDependencies(main)
        // The original handler is kept so that the wrapper below can delegate to it and still mark
        // when a retry's error has passed through.
        val screen = deps.apiErrorHandler
        var retried = false
        deps.apiErrorHandler = object : ContentRequestErrorHandler {
            override suspend fun handle(error: Throwable) = screen.handle(error).also { retried = true }
        }
        // resync retries against the same dead address, so the error handler runs again.
        deps.moduleController().sync.resync()
        awaitMain { retried }
        // Every activity started from the error screen after the retry is drained. The assertion
        // message lists them if the check fails.
        val started = generateSequence { shadowOf(error).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.none { it.component?.className == ErrorActivity::class.java.name })
    }
}
