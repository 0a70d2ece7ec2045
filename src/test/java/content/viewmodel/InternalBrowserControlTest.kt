package content.viewmodel

import activity.ActivityLifecycleMonitor
import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import app.content.pipeline.ContentRequestPipeline
import app.state.InternalBrowserControlViewBinding
import browser.BrowserController
import content.config.ContentStackConfig
import content.stack.ContentStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import message.TransientMessageHelper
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InternalBrowserControlTest {
    @Test
    fun backAndForwardButtonsMoveThePagesBrowser() {
        val app: Application = RuntimeEnvironment.getApplication()
        val scope = CoroutineScope(Dispatchers.Main)
        val moves = ArrayList<String>()
        val browser = object : BrowserController {
            override fun canGoBack() = true
            override fun canGoForward() = true
            override fun canOpenExternally() = true
            override fun goBack() { moves += "back" }
            override fun goForward() { moves += "forward" }
            override fun openExternally() { moves += "external" }
        }
        val monitor = ActivityLifecycleMonitor()
        val creator = WebContentViewModelCreator(scope, ResourceProvider(app), monitor, emptyFlow(), TransientMessageHelper(monitor),
            emptyFlow(), emptyFlow(), emptyFlow(), {}, { _, _ -> error("no bridge") }, {})
        val page = WebViewViewModel(scope, SiteConfig("http://site.test/"), emptyFlow(), emptyFlow<Any>(), emptyFlow(),
            ResourceProvider(app), TransientMessageHelper(monitor),
            LinkActionFunction(creator, ContentRequestPipeline(ContentStack(scope, ContentStackConfig()))), {},
            CreateCallbackContentFunction(creator, scope))
        val bar = InternalBrowserControlViewModel(InternalBrowserControlCreator(emptyFlow()))
        scope.launch { InternalBrowserControlCoroutine(bar, page, creator).run() }
        page.browserController.value = browser

        val root = LayoutInflater.from(app).inflate(R.layout.internal_browser_control_view_model, FrameLayout(app), false)
        val binding = InternalBrowserControlViewBinding(root)
        binding.viewModel = bar
        binding.executePendingBindings()
        shadowOf(Looper.getMainLooper()).idle()
        root.findViewById<Button>(R.id.browser_back)!!.performClick()
        root.findViewById<Button>(R.id.browser_forward)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("back", "forward"), moves)
        scope.cancel()
    }
}
