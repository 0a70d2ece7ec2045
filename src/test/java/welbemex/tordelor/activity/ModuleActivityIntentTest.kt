/*
 * Tests ModuleActivity.handleIntent with links opened from outside. The activity is built without
 * setup(), so no lifecycle runs and only handleIntent acts on the screen. The screen itself is
 * started through moduleController(), and setUp waits until its three tab pipelines exist. Each
 * test then follows the tab's current request to see which tab the link landed in and how its URL
 * was resolved.
 */
package welbemex.tordelor.activity

import android.content.Intent
import android.net.Uri
import app.util.AppInjector
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import welbemex.tordelor.application.SiteTestApplication
import welbemex.tordelor.application.awaitMain

/** Links opened from outside (a VIEW intent, a "url" extra) open in the tab their route picks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SiteTestApplication::class)
class ModuleActivityIntentTest {
    private val graph = AppInjector.getDependencies(RuntimeEnvironment.getApplication())
    private val site = SiteTestApplication.server.url()
    /**
     * get() without setup() creates the activity but runs none of its lifecycle.
     */
    private val activity = Robolectric.buildActivity(ModuleActivity::class.java).get()

    @Before
    fun setUp() {
        graph.moduleController().startScreen()
        // Three pipelines, one per tab, must exist before an intent can pick one.
        awaitMain { graph.screen.multi.pipelineState.value.pipelines.size == 3 }
    }

    /**
     * The URL resolver of a tab's current request, or null while that tab has none.
     */
    private fun shown(tab: Int) =
        graph.screen.multi.pipelineState.value.pipelines[tab].pipeline.stack.stackState.value?.currentContentRequest?.urlResolver

    @Test
    fun aViewIntentOpensItsLinkAsAnInternalPageInTheTabOfItsRoute() {
        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("$site/news.html?story=7")))
        // Both conditions are polled together: news.html routes to tab 1, and the story parameter
        // confirms which page arrived there.
        awaitMain { graph.screen.multi.pipelineState.value.current == 1 && shown(1)?.getParameter("story") == "7" }
        assertEquals("internal", shown(1)!!.getParameter("_renvitro_type"))
        // A VIEW link is marked internal both in its query and as its navigation parent.
        assertEquals("internal", shown(1)!!.navigationParent)
    }

    @Test
    fun aUrlExtraOpensItsLinkInTheSelectedTabWhenNoTabsRouteMatches() {
        activity.handleIntent(Intent().putExtra("url", "$site/files/story.html"))
        // The files path matches no tab's route, so the page opens in the tab that is already
        // selected, tab 0.
        awaitMain { shown(0)?.originalUrl == "$site/files/story.html" }
        assertEquals(0, graph.screen.multi.pipelineState.value.current)
    }
}
