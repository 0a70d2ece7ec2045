/*
 * Sends links through one PipelineHandler built on a fresh ContentStack. Its handlers come from
 * graph.contentRequestHandlers, and any new request a handler makes is fed back to the stack with
 * onNewRequest. setUp points preferences and KgoUrlCreator at the app and the server before the
 * graph is built, registers the activity monitor and starts an activity. tearDown stops the graph
 * and closes the server. Each test checks where one kind of link ends up: on the stack, in a
 * started intent, or in a toast.
 */
package app.urlscheme

import activity.PlainActivity
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.content.ContentRequest
import app.content.JavaScriptPostInterceptHelper
import app.content.pipeline.PipelineHandler
import app.entrypoint.EntryPointDependencies
import app.entrypoint.WebContentHandlerFactory
import app.result.ContentRequestResult
import app.util.AppInjector
import app.util.KgoUrlCreator
import content.config.ContentStackConfig
import content.stack.ContentStack
import java.nio.file.Path
import kotlinx.coroutines.launch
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
import org.robolectric.shadows.ShadowToast
import privacy.audit.PreferencesProvider
import stubs.server.SiteServer

/** A page's links through a tab's handler, with the graph's link handlers, against the site server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LinkHandlersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = SiteServer(0, Path.of("stubs/server/site"))
    private lateinit var graph: EntryPointDependencies
    private lateinit var stack: ContentStack
    private lateinit var tab: PipelineHandler

    @Before
    fun setUp() {
        // Set before the graph is built below.
        PreferencesProvider.globalPrefs = app.getSharedPreferences("global", 0)
        PreferencesProvider.appPrefs = app.getSharedPreferences("app", 0)
        KgoUrlCreator.getAppUrl = { server.url() + "/index.html" }
        KgoUrlCreator.getBaseUrl = { server.url() }
        KgoUrlCreator.getApplicationId = { app.packageName }
        graph = AppInjector.getDependencies(app)
        // Registered by hand, since this test's plain Application does not do it.
        app.registerActivityLifecycleCallbacks(graph.activityMonitor)
        Robolectric.buildActivity(PlainActivity::class.java).setup()
        stack = ContentStack(graph.coroutineScope, ContentStackConfig())
        val root = ContentRequest.fromUrl(server.url() + "/index.html")!!.renviTro
        // Requests that a handler passes back are launched in the stack's scope, so they go onto
        // the same stack.
        tab = PipelineHandler(stack, root) {
            graph.contentRequestHandlers(WebContentHandlerFactory(stack, JavaScriptPostInterceptHelper())) {
                stack.coroutineScope.launch { stack.onNewRequest(it) }
            }
        }
    }

    @After
    fun tearDown() {
        graph.stop()
        server.close()
    }

    private fun open(url: String) = tab.resolve(ContentRequest.fromUrl(url)!!)

    /** Runs the main looper until [done] or 10 s. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Waits up to 10 s and returns the next started intent, or null if none was started.
     */
    private fun started(): Intent? {
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun webLinkStaysInTheTab() {
        tab.handle(ContentRequest.fromUrl(server.url() + "/news.html")!!)
        idleUntil { stack.stackState.value != null }
        assertEquals(server.url() + "/news.html", stack.stackState.value!!.currentContentRequest.urlResolver.originalUrl)
        // A web link starts no activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun mailtoStartsSendTo() {
        open("mailto:office@campus.example")
        val intent = started()!!
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:office@campus.example", intent.dataString)
    }

    @Test
    fun externalBrowserLinkOpensTheBrowser() {
        open(server.url() + "/news.html?_renvitro_externalbrowser=1")
        val intent = started()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only the path is compared, since the host and port are the server's.
        assertEquals("/news.html", intent.data!!.path)
    }

    @Test
    fun unknownSchemeOpensOutside() {
        // Handled is returned at once, while the intent only appears after the looper idles.
        assertEquals(ContentRequestResult.Handled, open("foo:bar"))
        val intent = started()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("foo:bar", intent.dataString)
    }

    @Test
    fun webcalIsDownloadedOverHttps() {
        assertEquals(ContentRequestResult.Handled, open("webcal://127.0.0.1:1/files/timetable.ics"))
        idleUntil { ShadowToast.getLatestToast() != null }
        // The toast shows webcal turned into https with host, port and path kept, and the download
        // fails reporting that URL.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download failed: https://127.0.0.1:1/files/timetable.ics"))
    }
}
