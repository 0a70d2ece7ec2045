/*
 * Exercises MultiContentPipeline on two tab pipelines made by ContentRequestPipelineCreator,
 * without the app's graph. setUp points KgoUrlCreator at fixed providers, builds home and news
 * Pipelines and emits them as a PipelineUpdate with tab 0 current. Tests then load URLs, change
 * tabs and press back, idling the main looper after each step because the scope runs on
 * Dispatchers.Main. The creator's lambda returns the same mutable handlers list each time, so a
 * handler added in a test applies to later requests.
 */
package app.content

import android.app.Application
import android.os.Looper
import app.content.pipeline.ContentRequestPipelineCreator
import app.content.pipeline.Pipeline
import app.content.requesthandler.ContentRequestHandler
import app.content.result.ContentRequestResult
import app.util.KgoUrlCreator
import core.BaseUrlProvider
import core.StringProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import site.AppSwitcher

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiContentPipelineTest {
    /**
     * SupervisorJob keeps one failing child from cancelling the others; tearDown cancels the whole
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val handlers = mutableListOf<ContentRequestHandler>()
    private lateinit var multi: MultiContentPipeline
    private lateinit var tabs: List<Pipeline>

    @Before
    fun setUp() {
        // These must be set before url() is first called, since every URL here goes through
        // KgoUrlCreator.
        AppSwitcher("https://site.test/app")
        KgoUrlCreator.getAppUrl = StringProvider(0)
        KgoUrlCreator.getBaseUrl = BaseUrlProvider(1)
        KgoUrlCreator.getApplicationId = { "welbemex.tordelor" }
        val creator = ContentRequestPipelineCreator(scope) { handlers }
        multi = MultiContentPipeline(scope, creator)
        tabs = listOf("https://site.test/app/home", "https://site.test/app/news").map {
            val root = url(it)
            val pipeline = creator.createPipeline()
            Pipeline(root, creator.createHandler(pipeline.stack, root), pipeline, pipeline, null)
        }
        idle()
        // emit suspends, so it runs in the scope; the idle that follows lets it reach the
        // pipeline.
        scope.launch { multi.requestFlow.emit(PipelineUpdate(tabs, 0, null)) }
        idle()
    }

    @After
    fun tearDown() = scope.cancel()

    private fun url(s: String) = KgoUrlCreator.create(s)!!
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun shown(tab: Int) = tabs[tab].pipeline.stack.stackState.value?.currentContentRequest?.urlResolver?.originalUrl
    /**
     * Idles after loading, so the stack already reflects the request when open returns.
     */
    private fun open(s: String) = multi.loadContent(ContentRequest(url(s))).also { idle() }

    @Test
    fun backGoesThroughTheTabsStackThenToTheFirstTabThenLetsTheAppGo() {
        multi.updateActiveIndex(1, false)
        idle()
        open("https://site.test/app/news/story")
        assertEquals("https://site.test/app/news/story", shown(1))

        // The first back pops the story, the second moves to tab 0 from tab 1's root, and the
        // third is not handled.
        assertTrue(multi.handleBack())
        idle()
        assertEquals("https://site.test/app/news", shown(1))
        assertTrue(multi.handleBack())
        idle()
        assertEquals(0, multi.pipelineState.value.current)
        assertFalse(multi.handleBack())
    }

    @Test
    fun aTabPastTheLastPipelineIsNotSelectedAndLaterRequestsStillOpen() {
        // Index 5 is past the last of the two pipelines, so the current tab stays 0.
        multi.updateActiveIndex(5, false)
        idle()
        assertEquals(0, multi.pipelineState.value.current)
        open("https://site.test/app/page")
        assertEquals("https://site.test/app/page", shown(0))
    }

    @Test
    fun reselectingTheSelectedTabTakesItBackToItsRoot() {
        open("https://site.test/app/page")
        // true marks a tap on the tab that is already selected, which returns tab 0 to its root.
        multi.updateActiveIndex(0, true)
        idle()
        assertEquals("https://site.test/app/home", shown(0))
        assertEquals(1, tabs[0].pipeline.state.value)
    }

    @Test
    fun aLinkHandlerTakesItsRequestsAndTheTabShowsTheRest() {
        val taken = mutableListOf<String>()
        handlers += (object : ContentRequestHandler {
            // Takes only mailto requests and returns Success for them. A request it takes is
            // recorded and never reaches the tab's stack.
            override fun canHandleContentRequest(contentRequest: WebContentRequest) = contentRequest.renviTro.scheme == "mailto"
            override fun handleContentRequest(contentRequest: WebContentRequest): ContentRequestResult {
                taken += contentRequest.renviTro.absoluteUrl
                return ContentRequestResult.Success
            }
        })
        open("mailto:office@site.test")
        open("https://site.test/app/page")
        assertEquals(1, taken.size)
        assertEquals("https://site.test/app/page", shown(0))
        assertEquals(2, tabs[0].pipeline.state.value)
    }
}
