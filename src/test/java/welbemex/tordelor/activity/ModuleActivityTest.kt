/*
 * Robolectric tests of ModuleActivity as the user sees it: the bottom tabs and the first page, the
 * offline snackbar, an outside link at launch, and the toolbar's user popup. Links in that popup
 * lead to Settings, the site list, or straight to another site. A site switch starts a fresh
 * ModuleActivity. awaitSwitchToNorth builds that relaunch by hand and checks it loads the /north
 * site. Tests that switch sites first call AppSwitcher(url + "/main") so the app starts on the
 * main site.
 */
package welbemex.tordelor.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.preference.EditTextPreference
import app.tordelor.api.SitesResponse
import app.util.AppInjector
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetwork
import site.AppSwitcher
import welbemex.tordelor.R
import welbemex.tordelor.application.SiteTestApplication
import welbemex.tordelor.application.awaitMain
import welbemex.tordelor.fragment.SettingsFragment

/** The main screen as its activity shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SiteTestApplication::class)
class ModuleActivityTest {
    @Test
    fun theScreenShowsTheTabsAndTheFirstTabsPageAndTheSnackbarWhileOffline() {
        val activity = Robolectric.buildActivity(ModuleActivity::class.java).setup().get()
        val tabs = activity.findViewById<ViewGroup>(R.id.bottom_navigation)!!
        // The bottom navigation's first child holds one view per tab, three here.
        awaitMain { (tabs.getChildAt(0) as? ViewGroup)?.childCount == 3 && activity.findViewById<WebView>(R.id.web_view) != null }
        val url = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertTrue(url, url.startsWith(SiteTestApplication.server.url() + "/index.html"))

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network plus onLost on every registered callback makes the app see itself go
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        val offline = activity.getString(R.string.connectivity_offline)
        // The offline text must be in a view that is actually shown, not just inflated.
        awaitMain { arrayListOf<View>().also { activity.window.decorView.findViewsWithText(it, offline, View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown } }
    }

    @Test
    fun aLinkFromOutsideAtTheStartSelectsTheTabOfItsRouteAndTheTabBarStaysThere() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(SiteTestApplication.server.url() + "/news.html"))
        // The link goes into buildActivity, so it arrives with the launch intent and not through a
        // later call.
        val activity = Robolectric.buildActivity(ModuleActivity::class.java, link).setup().get()
        val tabs = AppInjector.getDependencies(activity).screen.bottomNavigationViewModel
        // Task by task: two selections that undo each other never let the main looper go idle
        val main = shadowOf(Looper.getMainLooper())
        // A 20-second bound turns an endless flip between tabs into a failure that names the
        // selected tab.
        val end = System.currentTimeMillis() + 20_000
        while (!(tabs.selectedIndex.value == 1 && main.isIdle && activity.findViewById<WebView>(R.id.web_view) != null)) {
            check(System.currentTimeMillis() < end) { "Tab ${tabs.selectedIndex.value} selected" }
            // The loop runs one main-looper task at a time and sleeps 10 ms when idle, so
            // background work can post more. It stops only when tab 1 is selected, the looper is
            // idle and the WebView exists.
            if (main.isIdle) Thread.sleep(10) else main.runOneTask()
        }
        val url = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertTrue(url, url.startsWith(SiteTestApplication.server.url() + "/news.html"))
    }

    @Test
    fun theToolbarsUserButtonOpensTheUserMenuWhoseLinkOpensItsPage() {
        val activity = Robolectric.buildActivity(ModuleActivity::class.java).setup().get()
        tapUserMenuLink(activity, "Messages")
        awaitMain { shownUrl(activity) == SiteTestApplication.server.url() + "/messages.html" }
    }

    @Test
    fun theUserMenusSettingsLinkShowsTheSettingsWhoseNewSiteShowsItsTabsAndItsSiteLinkWithoutSitesDoesNothing() {
        AppSwitcher(SiteTestApplication.server.url() + "/main")
        val activity = Robolectric.buildActivity(ModuleActivity::class.java).setup().get()
        val graph = AppInjector.getDependencies(activity)
        // The test waits for the real site list and then empties it, so the Campuses link finds no
        // sites.
        awaitMain { graph.sitesApiResponse.value.sites.isNotEmpty() }
        graph.sitesApiResponse.value = SitesResponse(emptyList())
        // The latest dialog is kept so that assertSame below can prove the tap showed no new one.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        tapUserMenuLink(activity, "Campuses")
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
        assertNull(shadowOf(activity.application).nextStartedActivity)
        // With no sites, the tap also starts nothing, and the main site's page stays shown.
        assertTrue(shownUrl(activity)!!.startsWith(SiteTestApplication.server.url() + "/main/index.html"))

        tapUserMenuLink(activity, "Settings")
        // The settings screen is built from the intent the Settings link started.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(activity.application).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings_container) as SettingsFragment
        // Calling the change listener with the north URL acts as if the user had entered a new
        // server.
        fragment.findPreference<EditTextPreference>("LastRootServer")!!.callChangeListener(SiteTestApplication.server.url() + "/north")
        awaitSwitchToNorth(activity)
    }

    @Test
    fun theUserMenusSiteLinkListsTheSitesAndPickingTheSecondShowsItsTabs() {
        AppSwitcher(SiteTestApplication.server.url() + "/main")
        val activity = Robolectric.buildActivity(ModuleActivity::class.java).setup().get()
        // Two sites must be known before the list is opened.
        awaitMain { AppInjector.getDependencies(activity).sitesApiResponse.value.sites.size == 2 }
        tapUserMenuLink(activity, "Campuses")
        // Item 1, the second site, is the north site that awaitSwitchToNorth expects.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        awaitSwitchToNorth(activity)
    }

    @Test
    fun anAppLinkToTheOtherSiteShowsItsTabs() {
        AppSwitcher(SiteTestApplication.server.url() + "/main")
        val activity = Robolectric.buildActivity(ModuleActivity::class.java).setup().get()
        tapUserMenuLink(activity, "North campus")
        awaitSwitchToNorth(activity)
    }

    /** Opens the user menu from the toolbar's user button and taps its link [title]; activities started before are dropped. */
    private fun tapUserMenuLink(activity: ModuleActivity, title: String) {
        // Earlier started intents are cleared, so awaitSwitchToNorth's peek sees only the
        // relaunch.
        shadowOf(activity.application).clearNextStartedActivities()
        // The user button appears only once the user menu has loaded, titled "Guest" here.
        awaitMain { activity.findViewById<Toolbar>(R.id.anchor)?.menu?.children?.any { it.title == "Guest" } == true }
        val toolbar = activity.findViewById<Toolbar>(R.id.anchor)!!
        (toolbar.menu.children.first { it.title == "Guest" } as MenuItemImpl).invoke()
        awaitMain { shadowOf(activity.application).latestPopupWindow?.isShowing == true }

        val popup = shadowOf(activity.application).latestPopupWindow.contentView
        // Nothing lays out the popup here, so it is measured and laid out by hand before its rows
        // are searched.
        popup.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        popup.layout(0, 0, 1000, popup.measuredHeight)
        // single() fails if the title matches no view or several. The walk up then reaches the
        // clickable row.
        var row: View = arrayListOf<View>().also { popup.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }.single()
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }

    /**
     * The current tab's original URL, or null while any step is missing.
     */
    private fun shownUrl(activity: ModuleActivity) = AppInjector.getDependencies(activity).screen.multi.pipelineState.value
        .currentPipeline()?.stack?.stackState?.value?.currentContentRequest?.urlResolver?.originalUrl

    /** The main screen that the switch relaunches asks the north site for its hello and shows its first tab. */
    private fun awaitSwitchToNorth(activity: ModuleActivity) {
        val started = shadowOf(activity.application)
        // Peeking leaves the relaunch intent in place until it has been started. The next line
        // takes it to build the new activity.
        awaitMain { started.peekNextStartedActivity()?.component?.className == ModuleActivity::class.java.name }
        val relaunched = Robolectric.buildActivity(ModuleActivity::class.java, started.nextStartedActivity).setup().get()
        val north = SiteTestApplication.server.url() + "/north"
        awaitMain { shownUrl(relaunched)?.startsWith("$north/index.html") == true }
        // The relaunched screen asked the north site's own hello endpoint.
        assertTrue(SiteTestApplication.server.requests.any { it.startsWith("GET /north/tordelor/hello.json") })
    }
}
