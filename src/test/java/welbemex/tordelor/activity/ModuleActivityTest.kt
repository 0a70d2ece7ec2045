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
import app.util.AppInjector
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import welbemex.tordelor.R
import welbemex.tordelor.application.SiteTestApplication
import welbemex.tordelor.application.awaitMain

/** The main screen as its activity shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SiteTestApplication::class)
class ModuleActivityTest {
    @Test
    fun theScreenShowsTheTabsAndTheFirstTabsPageAndTheSnackbarWhileOffline() {
        val activity = Robolectric.buildActivity(ModuleActivity::class.java).setup().get()
        val tabs = activity.findViewById<ViewGroup>(R.id.bottom_navigation)!!
        awaitMain { (tabs.getChildAt(0) as? ViewGroup)?.childCount == 3 && activity.findViewById<WebView>(R.id.web_view) != null }
        val url = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertTrue(url, url.startsWith(SiteTestApplication.server.url() + "/index.html"))

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        val offline = activity.getString(R.string.connectivity_offline)
        awaitMain { arrayListOf<View>().also { activity.window.decorView.findViewsWithText(it, offline, View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown } }
    }

    @Test
    fun aLinkFromOutsideAtTheStartSelectsTheTabOfItsRouteAndTheTabBarStaysThere() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(SiteTestApplication.server.url() + "/news.html"))
        val activity = Robolectric.buildActivity(ModuleActivity::class.java, link).setup().get()
        val tabs = AppInjector.getDependencies(activity).screen.bottomNavigationViewModel
        // Task by task: two selections that undo each other never let the main looper go idle
        val main = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20_000
        while (!(tabs.selectedIndex.value == 1 && main.isIdle && activity.findViewById<WebView>(R.id.web_view) != null)) {
            check(System.currentTimeMillis() < end) { "Tab ${tabs.selectedIndex.value} selected" }
            if (main.isIdle) Thread.sleep(10) else main.runOneTask()
        }
        val url = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertTrue(url, url.startsWith(SiteTestApplication.server.url() + "/news.html"))
    }

    @Test
    fun theToolbarsUserButtonOpensTheUserMenuWhoseLinkOpensItsPage() {
        val activity = Robolectric.buildActivity(ModuleActivity::class.java).setup().get()
        awaitMain { activity.findViewById<Toolbar>(R.id.anchor)?.menu?.children?.any { it.title == "Guest" } == true }
        val toolbar = activity.findViewById<Toolbar>(R.id.anchor)!!
        (toolbar.menu.children.first { it.title == "Guest" } as MenuItemImpl).invoke()
        awaitMain { shadowOf(activity.application).latestPopupWindow?.isShowing == true }

        val popup = shadowOf(activity.application).latestPopupWindow.contentView
        popup.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        popup.layout(0, 0, 1000, popup.measuredHeight)
        var row: View = arrayListOf<View>().also { popup.findViewsWithText(it, "Messages", View.FIND_VIEWS_WITH_TEXT) }.single()
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        val graph = AppInjector.getDependencies(activity)
        awaitMain { graph.screen.multi.pipelineState.value.currentPipeline()?.stack?.stackState?.value?.currentContentRequest?.urlResolver?.originalUrl == SiteTestApplication.server.url() + "/messages.html" }
    }
}
