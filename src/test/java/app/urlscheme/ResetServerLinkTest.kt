package app.urlscheme

import android.app.Application
import app.content.ContentRequest
import app.content.JavaScriptPostInterceptHelper
import app.entrypoint.WebContentHandlerFactory
import app.result.ContentRequestResult
import app.util.AppInjector
import app.util.KgoUrlCreator
import content.config.ContentStackConfig
import content.stack.ContentStack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import privacy.audit.PreferencesProvider

/**
 * kgonative://resetserver through the graph's link handlers. Waits for ResetAppDataAction (the
 * graph's userContentHandler), which puts KgoNativeUrlSchemeContentRequestHandler in the chain.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResetServerLinkTest {
    @Test
    fun resetServerLinkClearsTheAppDataAndOtherHostsAreErrors() {
        val app = RuntimeEnvironment.getApplication()
        PreferencesProvider.globalPrefs = app.getSharedPreferences("global", 0)
        PreferencesProvider.appPrefs = app.getSharedPreferences("app", 0)
        KgoUrlCreator.getAppUrl = { "http://127.0.0.1:8765/" }
        KgoUrlCreator.getBaseUrl = { "http://127.0.0.1:8765" }
        KgoUrlCreator.getApplicationId = { app.packageName }
        val graph = AppInjector.getDependencies(app)
        val stack = ContentStack(graph.coroutineScope, ContentStackConfig())
        val handlers = graph.contentRequestHandlers(WebContentHandlerFactory(stack, JavaScriptPostInterceptHelper())) {}
        // open passes the parsed request to the first handler, in list order, whose
        // canHandleContentRequest accepts it. The !! fails the test outright if fromUrl returns
        // null for the link.
        fun open(url: String) = ContentRequest.fromUrl(url)!!.let { r -> handlers.first { it.canHandleContentRequest(r) }.handleContentRequest(r) }
        PreferencesProvider.getGlobalPreferences().edit().putString("auth_campus", "token").commit()

        // The unknown host is tried first, so the next assertion can show that an error result
        // leaves the seeded token in place.
        assertTrue(open("kgonative://other") is ContentRequestResult.Error)
        assertEquals("token", PreferencesProvider.getGlobalPreferences().getString("auth_campus", null))
        assertEquals(ContentRequestResult.Handled, open("kgonative://resetserver"))
        // all.isEmpty() checks that resetserver removed every global key, not only auth_campus.
        assertTrue(PreferencesProvider.getGlobalPreferences().all.isEmpty())
        graph.stop()
    }
}
