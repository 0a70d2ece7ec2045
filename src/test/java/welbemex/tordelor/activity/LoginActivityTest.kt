/*
 * Robolectric tests of logging in and out from ModuleActivity. A login link or redirect caught by
 * the WebView's client opens TabLoginActivity with the absolute login URL. LoginActivity, started
 * with the site's return extras, either toasts an error and stores nothing, or sets
 * graph.loginState, restarts ModuleActivity and shows the success page. Logout goes through the
 * toolbar's user popup, and its return forgets known users and prompts a fresh hello request. Each
 * test builds its own activity in the field initialisers, against SiteTestApplication's shared
 * server.
 */
package welbemex.tordelor.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import app.util.AppInjector
import login.LoginRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import privacy.audit.PreferencesProvider
import welbemex.tordelor.R
import welbemex.tordelor.application.SiteTestApplication
import welbemex.tordelor.application.awaitMain

/** Login from the main screen: login links open the login tab, and the site's login return updates the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SiteTestApplication::class)
class LoginActivityTest {
    private val server = SiteTestApplication.server
    /**
     * JUnit creates a new instance for each test, so every test gets a freshly built and resumed
     * activity and its own dependency graph.
     */
    private val activity = Robolectric.buildActivity(ModuleActivity::class.java).setup().get()
    private val graph = AppInjector.getDependencies(activity)

    /**
     * Returns the original URL of the first tab's current request, or null while any step of the
     * chain is not there yet.
     */
    private fun shown() = graph.screen.multi.pipelineState.value.pipelines.getOrNull(0)?.pipeline?.stack?.stackState?.value?.currentContentRequest?.urlResolver?.originalUrl

    private fun webView(): WebView {
        // Waiting for the appearance as well as the WebView ensures the page's client is set up
        // before links are followed through it.
        awaitMain { activity.findViewById<WebView>(R.id.web_view) != null && graph.apiClient.appearance.value != null }
        return activity.findViewById<WebView>(R.id.web_view)!!
    }

    /** The URL that the login tab was started with. */
    private fun loginTab(): String {
        // Peeking leaves the intent in the queue until the login tab has been started; the next
        // line then takes it.
        awaitMain { shadowOf(activity).peekNextStartedActivity()?.component?.className == TabLoginActivity::class.java.name }
        val tab = shadowOf(activity).nextStartedActivity
        // The tab carries the toolbar's theme colour as an extra keyed by that string resource.
        assertTrue(tab.hasExtra(activity.getString(R.string.top_navigation_bar_theme_background_color)))
        return tab.getStringExtra("LoginActivity")!!
    }

    /**
     * Builds a main-frame GET request by hand. A redirect has no user gesture, and a tapped link
     * has one.
     */
    private fun follow(webView: WebView, link: String, redirect: Boolean) = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = redirect
        override fun hasGesture() = !redirect
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    private fun loginReturn(vararg extras: Pair<String, String>): LoginActivity {
        // Every return names the authority "campus". The extra pairs are added after it.
        val intent = Intent(activity, LoginActivity::class.java).putExtra("_kgologin_authority", "campus")
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    @Test
    fun aPageLinkOrRedirectToTheLoginOpensTheLoginTabWithItsAbsoluteUrl() {
        val webView = webView()
        assertTrue(follow(webView, "kgo://login?_kgologin_action=login", false))
        assertEquals(server.url() + "?_kgologin_action=login&_renvitro_type=web", loginTab())

        // A redirect to the site's own login page is intercepted too, and the tab gets that page's
        // URL.
        assertTrue(follow(webView, server.url() + "/login.html?_kgologin_action=login", true))
        assertTrue(loginTab().startsWith(server.url() + "/login.html?_kgologin_action=login"))
    }

    @Test
    fun aFailedLoginStoresNothingAndASuccessfulOneShowsTheSitesAnswer() {
        awaitMain { shown() == server.url() + "/index.html" }
        // Status "0" means failure: a generic error toast, no stored login, and the shown page
        // stays as it was.
        loginReturn("_kgologin_status" to "0", "_kgologin_action" to "login")
        assertEquals(activity.getString(R.string.generic_error_description), ShadowToast.getTextOfLatestToast())
        assertNull(graph.loginState.value)
        assertEquals(server.url() + "/index.html", shown())

        val returnApi = server.url() + "/tordelor/login.json?user=alex"
        val login = loginReturn("_kgologin_status" to "1", "_kgologin_action" to "login", "_kgologin_return_api" to returnApi,
            "_kgologin_success_url" to server.url() + "/messages.html")
        // Because the return API already has "?user=alex", the web type is joined with "&".
        assertEquals(LoginRequest("$returnApi&_renvitro_type=web", server.url() + "/messages.html"), graph.loginState.value)
        // A successful return restarts the main screen and finishes itself, and the main screen
        // then opens the success URL.
        assertEquals(ModuleActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
        awaitMain { shown() == server.url() + "/messages.html" }
    }

    @Test
    fun theUserMenusLogoutOpensTheLoginTabAndItsReturnForgetsTheLogin() {
        // A known user is stored first, so the logout return has someone to forget.
        PreferencesProvider.getAppPreferences().edit().putStringSet("KnownUsers", setOf("user:alex")).commit()
        webView()
        // The toolbar's user button shows the user's title, "Guest", once the menu has loaded.
        awaitMain { activity.findViewById<Toolbar>(R.id.anchor)?.menu?.children?.any { it.title == "Guest" } == true }
        (activity.findViewById<Toolbar>(R.id.anchor)!!.menu.children.first { it.title == "Guest" } as MenuItemImpl).invoke()
        awaitMain { shadowOf(activity.application).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(activity.application).latestPopupWindow.contentView
        // Nothing lays out the popup here, so it is measured 1000 px wide and laid out by hand
        // before its rows are searched.
        popup.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        popup.layout(0, 0, 1000, popup.measuredHeight)
        // single() fails if no view, or more than one, shows "Log out".
        var row: View = arrayListOf<View>().also { popup.findViewsWithText(it, "Log out", View.FIND_VIEWS_WITH_TEXT) }.single()
        // The matched view is the text. The nearest ancestor with a click listener is the row that
        // handles the tap.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        assertTrue(loginTab().startsWith(server.url() + "/logout.html"))

        // Hello requests are counted before the logout return. The wait below needs a later one,
        // plus an empty known-user set.
        val hellos = server.requests.count { "/tordelor/hello.json" in it }
        loginReturn("_kgologin_status" to "1", "_kgologin_action" to "logout", "_kgologin_return_api" to server.url() + "/tordelor/logout.json?user=alex")
        awaitMain { graph.screen.contentManager.loginTokenHandler.knownUsers.isEmpty() && server.requests.count { "/tordelor/hello.json" in it } > hellos }
    }
}
