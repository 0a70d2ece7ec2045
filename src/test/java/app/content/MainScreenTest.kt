/*
 * Drives the real main screen through the dependency graph against SiteTestApplication's server.
 * setUp starts the screen and waits until there are three tabs and the first tab has a web page
 * view model. page() and shown() reach into the tab view models and the tab pipelines' stacks to
 * read what each tab holds. The tests act only through the graph's own pieces: bottom navigation,
 * MultiContentPipeline, the back handler, update requests and the navigation menu. They wait with
 * awaitMain, because each result settles later on the main thread.
 */
package app.content

import android.app.Application
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.config.UpdatedContentMessageRequest
import app.util.AppInjector
import app.state.NavigationMenuLinkViewBinding
import app.toolbar.CloseMenuItem
import app.toolbar.OpenMenuItem
import app.util.KgoUrlCreator
import browser.EmptyBrowserController
import content.viewmodel.ContentViewModel
import content.viewmodel.NavigationFooterViewModel
import content.viewmodel.NavigationLinkViewModel
import content.viewmodel.NavigationSectionHeaderViewModel
import content.viewmodel.NavigationSectionHeadingViewModel
import content.viewmodel.WebContentViewModel
import core.StringProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import welbemex.tordelor.R
import welbemex.tordelor.application.SiteTestApplication
import welbemex.tordelor.application.awaitMain

/** The main screen from the site's hello: tabs, pages, tab taps, back and the update prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SiteTestApplication::class)
class MainScreenTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = SiteTestApplication.server
    private val graph = AppInjector.getDependencies(app)
    /**
     * A getter, so graph.screen is read again on each use rather than captured once.
     */
    private val screen get() = graph.screen

    @Before
    fun setUp() {
        graph.moduleController().startScreen()
        // Both parts are needed: the tabs list can exist before the first tab's selected content
        // is a WebContentViewModel.
        awaitMain { screen.tabbedContentViewModel.tabs.value?.size == 3 && page(0) != null }
    }

    /**
     * Null until tab exists, is a ContentViewModel and has a WebContentViewModel selected.
     * getOrNull keeps a short list from throwing.
     */
    private fun page(tab: Int) =
        ((screen.tabbedContentViewModel.tabs.value?.getOrNull(tab) as? ContentViewModel)?.selectedContent?.value as? WebContentViewModel)?.webViewModel

    /**
     * The original URL of the request on top of the tab's stack, or null when the stack has no
     * state yet. An index past the pipelines throws.
     */
    private fun shown(tab: Int) = screen.multi.pipelineState.value.pipelines[tab].pipeline.stack.stackState.value?.currentContentRequest?.urlResolver?.originalUrl

    @Test
    fun theHelloGivesTheTabsAndTheFirstTabsWebViewLoadsItsPageWhoseTitleTheToolbarShows() {
        assertEquals(listOf("Home", "News", "Messages"), screen.bottomNavigationViewModel.items.value!!.map { it.title })
        assertSame(screen.tabbedContentViewModel, screen.screenViewModel.content.value)
        assertSame(screen.toolbarViewModel, screen.screenViewModel.toolbar.value)

        val home = page(0)!!
        val webView = WebView(app)
        // No activity shows the page, so the attach function is called by hand with a fresh
        // WebView; its shadow records the URL it loaded.
        home.attachFunction.value!!(webView, home)
        val url = shadowOf(webView).lastLoadedUrl
        // Only the prefix is checked, so anything appended after index.html is accepted.
        assertTrue(url, url.startsWith(server.url() + "/index.html"))

        // Start sets the current page URL and finish carries the title; the toolbar title must
        // follow the finished page.
        home.onPageStarted(url)
        awaitMain { StringProvider.currentPageUrl == url }
        home.onPageFinished(url, "Campus home", EmptyBrowserController)
        awaitMain { screen.toolbarViewModel.title.value == "Campus home" }
    }

    @Test
    fun aTabTapSelectsItsTabATapOnTheSelectedTabReturnsItToItsRootAndBackEndsOnTheFirstTab() {
        screen.bottomNavigationViewModel.select(1)
        // A tab tap must move both the pipeline's current index and the tabbed view model's
        // selection.
        awaitMain { screen.multi.pipelineState.value.current == 1 && screen.tabbedContentViewModel.selectedTabIndex.value == 1 }

        screen.multi.loadContent(ContentRequest(KgoUrlCreator.create(server.url() + "/files/story.html")!!))
        awaitMain { shown(1) == server.url() + "/files/story.html" }
        // Tapping the tab that is already selected takes it back to its root page, news.html.
        screen.bottomNavigationViewModel.select(1)
        awaitMain { shown(1) == server.url() + "/news.html" }

        screen.multi.loadContent(ContentRequest(KgoUrlCreator.create(server.url() + "/files/story.html")!!))
        awaitMain { shown(1) == server.url() + "/files/story.html" && screen.toolbarViewModel.stackSize.value == 2 }
        // A second quick press comes before the first pop has run; it pops no further, and
        // nothing crashes on the main thread, which is the test's.
        val crashes = mutableListOf<Throwable>()
        val crashHandler = Thread.currentThread().uncaughtExceptionHandler
        // The thread's handler is swapped to record crashes instead of ending the run, then
        // restored before the list is checked.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        assertTrue(graph.backHandler().handleBack())
        assertTrue(graph.backHandler().handleBack())
        // Both presses report handled, yet the stack ends with one entry, the root, and not below
        // it.
        awaitMain { shown(1) == server.url() + "/news.html" && screen.toolbarViewModel.stackSize.value == 1 }
        Thread.currentThread().uncaughtExceptionHandler = crashHandler
        assertEquals(emptyList<Throwable>(), crashes)
        // Back at the root of tab 1 selects tab 0. At the root of tab 0, back is not handled,
        // which leaves it to the system.
        assertTrue(graph.backHandler().handleBack())
        awaitMain { screen.bottomNavigationViewModel.selectedIndex.value == 0 }
        assertFalse(graph.backHandler().handleBack())
    }

    @Test
    fun aPageLoadCancelledForTheTabsNewerRequestIsNoError() {
        val tab = screen.screenViewModel.currentPipelines[0]
        // The first state of the tab's source is the request it started with.
        val request = runBlocking { tab.pipeline.source.states.first() }
        // Launched on Dispatchers.Main, so it runs while awaitMain works the main looper. cancel()
        // runs first, so loadFirstPage runs in a coroutine that is already cancelled.
        val load = CoroutineScope(Dispatchers.Main).launch {
            // As the tab's newer request cancels the load of its previous one.
            cancel()
            screen.screenViewModel.loadFirstPage(request, tab)
        }
        awaitMain { load.isCompleted }
        assertFalse(tab.hasError)
    }

    @Test
    fun anInAppBrowserLinkGoesOntoTheTabsStackOnce() {
        // The query parameter asks for the in-app browser.
        val link = server.url() + "/files/story.html?_renvitro_nativebrowser=internal"
        screen.multi.loadContent(ContentRequest(KgoUrlCreator.create(link)!!))
        awaitMain { shown(0) == link }
        // Two entries: the root and the link, pushed only once.
        assertEquals(2, screen.multi.pipelineState.value.pipelines[0].stack.stackSize.value)
    }

    @Test
    fun aContentUpdatePromptsAndItsReloadShowsTheUpdatedPage() {
        // An activity is set up before the prompt, which carries a Snackbar whose action view is
        // clicked below.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val before = page(0)!!
        screen.updatedContentMessageRequests.tryEmit(UpdatedContentMessageRequest(server.url()))
        awaitMain { before.updatePrompt != null }

        // The prompt's action reloads the tab, and the tab must then hold a new web view model
        // object.
        before.updatePrompt!!.snackbar.view.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        awaitMain { page(0) != null && page(0) !== before }
        assertNotSame(before, page(0))
        assertTrue(shown(0)!!.startsWith(server.url() + "/index.html"))
    }

    @Test
    fun theToolbarButtonOpensTheSitesNavigationMenuAndALinkTapClosesItAndOpensItsPage() {
        val menu = graph.navigationMenuViewModel
        // Empty forever-observers keep both LiveData active, so their values are produced without
        // a lifecycle owner.
        menu.navigationStateLive.observeForever {}
        menu.menuItemsLive.observeForever {}
        awaitMain { menu.navigationStateLive.value is OpenMenuItem && menu.menuItemsLive.value.orEmpty().isNotEmpty() }
        // The menu from the site comes in order: heading, header, links, footer. else keeps any
        // other item as itself, so an unexpected type makes the list differ.
        assertEquals(listOf("Campus", "Pages", "Home", "News", "Timetable", "Campus site"), menu.menuItemsLive.value!!.map {
            when (it) {
                is NavigationSectionHeadingViewModel -> it.title
                is NavigationSectionHeaderViewModel -> it.title
                is NavigationLinkViewModel -> it.title
                is NavigationFooterViewModel -> it.text.toString()
                else -> it
            }
        })

        // The open item's action opens the menu, and the state then offers the close item.
        menu.navigationStateLive.value!!.action!!()
        assertTrue(menu.menuOpen.value!! && menu.navigationStateLive.value is CloseMenuItem)
        // Inflated with a parent only for layout params, and not attached. Item 3 is the "News"
        // link (0 Campus, 1 Pages, 2 Home, 3 News). executePendingBindings applies the binding at
        // once, so the click below reaches it.
        val row = android.view.LayoutInflater.from(app).inflate(R.layout.navigation_menu_link_view_model, android.widget.FrameLayout(app), false)
        NavigationMenuLinkViewBinding(row).apply { viewModel = menu.menuItemsLive.value!![3] as NavigationLinkViewModel }.executePendingBindings()
        row.performClick()
        assertFalse(menu.menuOpen.value!!)
        assertTrue(menu.navigationStateLive.value is OpenMenuItem)
        // The click closes the menu and opens that link's page in tab 0.
        awaitMain { shown(0) == server.url() + "/news.html" }
    }
}
