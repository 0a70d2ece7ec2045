/*
 * Wires a WebViewViewModel to the graph's page dependencies and checks two routes. Taps on the
 * inflated browser bar must reach the page's BrowserController, and a JSON string posted to the
 * JavaScript bridge must land in the page's javaScriptCallbacks. All coroutines run in a
 * Main-dispatched scope, which Robolectric executes when the main looper is idled. tearDown
 * cancels that scope so jobs from one test stop before the next. The empty flows and no-op lambdas
 * fill constructor slots these tests do not exercise.
 */
package content.viewmodel

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import app.content.pipeline.ContentRequestPipeline
import app.state.InternalBrowserControlViewBinding
import app.entrypoint.WebContentViewModelFactory as bridges
import app.util.AppInjector
import browser.BrowserController
import content.config.ContentStackConfig
import content.stack.ContentStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import message.TransientMessageHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resources.ResourceProvider
import web.SiteConfig
import welbemex.tordelor.R

/** A page's browser bar and its JavaScript bridge, on the graph's page dependencies. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebPageControlsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val graph = AppInjector.getDependencies(app)
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * One creator is shared by the page's link and callback functions, the bar's coroutine and the
     * bridge. bridges is WebContentViewModelFactory under an import alias.
     */
    private val creator = WebContentViewModelCreator(scope, ResourceProvider(app), graph.activityMonitor, emptyFlow(),
        TransientMessageHelper(graph.activityMonitor), emptyFlow(), emptyFlow(), emptyFlow(), {},
        bridges(graph), {})
    private val page = WebViewViewModel(scope, SiteConfig("http://site.test/"), emptyFlow(), emptyFlow<Any>(), emptyFlow(),
        ResourceProvider(app), TransientMessageHelper(graph.activityMonitor),
        LinkActionFunction(creator, ContentRequestPipeline(ContentStack(scope, ContentStackConfig()))), {},
        CreateCallbackContentFunction(creator, scope))

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun backAndForwardButtonsMoveThePagesBrowser() {
        val moves = ArrayList<String>()
        // Every capability is reported as available, so a missing move cannot come from a
        // capability check. moves records which methods the clicks reach.
        page.browserController.value = object : BrowserController {
            override fun canGoBack() = true
            override fun canGoForward() = true
            override fun canOpenExternally() = true
            override fun goBack() { moves += "back" }
            override fun goForward() { moves += "forward" }
            override fun openExternally() { moves += "external" }
        }
        val bar = InternalBrowserControlViewModel(InternalBrowserControlStateFlow(emptyFlow()))
        // The coroutine connects the bar to the page. It only gets to run once the main looper is
        // idled below.
        scope.launch { InternalBrowserControlCoroutine(bar, page, creator).run() }
        val root = LayoutInflater.from(app).inflate(R.layout.internal_browser_control_view_model, FrameLayout(app), false)
        // executePendingBindings applies the view model to the inflated views at once rather than
        // on a later frame.
        InternalBrowserControlViewBinding(root).apply { viewModel = bar }.executePendingBindings()
        shadowOf(Looper.getMainLooper()).idle()

        root.findViewById<Button>(R.id.browser_back)!!.performClick()
        root.findViewById<Button>(R.id.browser_forward)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The order shows each click reached its own method. external is absent because its
        // control was never clicked.
        assertEquals(listOf("back", "forward"), moves)
    }

    @Test
    fun aMessageFromThePagesJavaScriptReachesItsViewModel() {
        // Invoking the function builds the bridge object bound to this page.
        val bridge = CreateWebContentFunction(creator, scope, page)()
        bridge.postMessage("""{"menu":"open"}""")
        // The value is read only after the looper is idled, so any delivery posted to the main
        // thread has finished.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("""{"menu":"open"}""", page.javaScriptCallbacks.value)
    }
}
