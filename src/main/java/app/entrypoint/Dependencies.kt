/*
 * Defines the entry point's contract and builds the main screen's object graph from
 * EntryPointDependencies. ScreenGraph starts from one MultiContentPipeline of tabs. On top of it
 * sit the router, the view models, error handling, the web content factory and navigation.
 * toolbarViewModel, screenViewModel, contentManager and moduleController are lazy and pull one
 * another in on first use, and the graph's four scope.launch collectors run in
 * deps.coroutineScope. Pipeline state, the current web content, the site theme and the connection
 * state are flows that several consumers read at once.
 */
package app.entrypoint

import app.content.Activatable
import app.content.ContentManager
import kotlinx.coroutines.flow.StateFlow
import session.SessionStore
import android.content.SharedPreferences
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import app.config.UpdatedContentMessageRequest
import app.content.AppLinkHandler
import app.content.ContentPipelineViewModel
import app.content.ContentRequest
import app.content.ContentRequestRunner
import app.content.ContentState
import app.content.LoginStateHandler
import app.content.MultiContentPipeline
import app.content.error.ErrorScreenHandler
import app.content.error.ScreenErrorHandler
import app.content.lookup.ContentRequestViewModelLookup
import app.content.navigation.BottomNavigationViewModel
import app.content.pipeline.ContentRequestPipelineCreator
import app.content.presenter.ContentRouter
import app.content.JavaScriptPostInterceptHelper
import app.toolbar.ToolbarViewModel
import app.tordelor.api.SiteThemeFlowSource
import app.util.KgoUrlCreator
import content.stack.createContentRequestViewModel
import content.viewmodel.TabbedContentViewModel
import content.viewmodel.WebContentViewModelCreator
import core.ModuleController
import core.ModuleState
import core.ModuleViewModel
import core.Navigator
import core.Preferences
import core.Repository
import core.Status
import core.StatusSource
import core.Sync
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import core.NavigateJob
import app.content.ToolbarStackSizeCoroutine
import app.content.ToolbarVisibilityFlow
import app.content.ToolbarVisibilitySetter
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import logging.Logger
import message.TransientMessageHelper
import model.LoadState
import privacy.audit.PreferencesProvider
import renvitro.RenviTro
import util.RootViewState

interface Dependencies {
    val webContentRepository: Activatable

    val pluginRepository: ContentManager

    val loadingState: StateFlow<Boolean>

    fun start()

    fun stop()

    val sessionState: SessionState

    val messagingRepository: MessagingRepository

    val newsRepository: NewsRepository

    val navigationState: SessionStore

    val siteRepository: SiteRepository

    val locationRepository: LocationRepository

    val authentication: Authentication
}

/**
 * The main screen's part of the graph: the tabs and their pipelines, the pages, the toolbar, the
 * navigation, the back handler and the module screen's controller. The graph holds one as
 * `val screen by lazy { ScreenGraph(this) }`, with webContentRepository = screen.backHandler,
 * pluginRepository = screen.contentManager, loadingState = screen.loadingState, the module screen's
 * layoutViewModel(), moduleController(), screenViewModel(), rootViewState(), backHandler(),
 * navigator(), and getContentRequestHandler() / contentLoader = screen.multi, contentRouter,
 * updatedContentMessageRequests and submitPendingRequest(url) from it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ScreenGraph(private val deps: EntryPointDependencies) {
    private val scope = deps.coroutineScope

    /** The site's theme as it arrives. */
    val siteTheme = deps.siteThemeWrapper.filterNotNull().map { it.theme }

    /** The tabs, each with the links part's handlers (its own web handler among them) before it shows a request. */
    val multi: MultiContentPipeline = MultiContentPipeline(scope, ContentRequestPipelineCreator(scope, contentStackPushDefault(deps)))
    val contentRouter = ContentRouter(multi)
    val tabbedContentViewModel = TabbedContentViewModel(siteTheme)
    val bottomNavigationViewModel = BottomNavigationViewModel()
    /**
     * There is no replay, so an emission with no subscriber is lost. The one-slot buffer lets a
     * non-suspending tryEmit succeed while a collector is one item behind.
     */
    val updatedContentMessageRequests = MutableSharedFlow<UpdatedContentMessageRequest>(extraBufferCapacity = 1)
    val messages = TransientMessageHelper(deps.activityMonitor)
    val errorHandler = ScreenErrorHandler(messages)
    /**
     * Runs in declaration order, after messages exists. Each new ScreenGraph replaces the shared
     * apiErrorHandler on deps.
     */
    init { deps.apiErrorHandler = ErrorScreenHandler(deps.activityMonitor) }

    /**
     * The URL callback turns a link into a ContentRequest and passes it to multi.loadContent. A
     * URL for which fromUrl returns null is dropped silently.
     */
    val webContentDependencies = WebContentViewModelCreator(
        scope, deps.resourceProvider, deps.activityMonitor, deps.activityResults(), messages, siteTheme, emptyFlow(),
        updatedContentMessageRequests, { url -> ContentRequest.fromUrl(url)?.let { multi.loadContent(it) } },
        WebContentViewModelFactory(deps), WebContentSubmitter(deps)
    )

    val toolbarViewModel: ToolbarViewModel by lazy {
        // The page URL flow is wrapped in flow { emitAll(...) } so that screenViewModel is read
        // only when the toolbar collects it. screenViewModel's initializer reads toolbarViewModel,
        // so reading screenViewModel eagerly here would re-enter that lazy while it is still being
        // built.
        ToolbarViewModel(deps.siteThemeWrapper, deps.navigationMenuViewModel.navigationStateLive,
            flow { emitAll(screenViewModel.currentWebContent.filterNotNull().flatMapLatest { it.pageUrl.asFlow() }.map { KgoUrlCreator.create(it) }) })
            .also { toolbar ->
                // Back arrow while the tab has pages behind, menu from the theme.
                toolbar.back = { backHandler.handleBack() }
                scope.launch { ToolbarVisibilityFlow(deps.siteThemeWrapper).collect { ToolbarVisibilitySetter(toolbar)(it) } }
                // ToolbarStackSizeCoroutine sends counts into the channelFlow's producer scope,
                // and each count is copied to toolbar.stackSize. Reading contentManager here
                // builds it when this coroutine first runs.
                scope.launch { channelFlow { ToolbarStackSizeCoroutine(contentManager).run(this) }.collect { toolbar.stackSize.value = it } }
                // Copies every toolbar title into session state as the current page, so
                // SessionState readers follow the title without observing the toolbar.
                scope.launch { toolbar.title.asFlow().collect { deps.sessionState.currentPage.value = SessionState.CurrentPage(SessionState.CurrentPage.Title(it)) } }
            }
    }

    /**
     * loadingState reads this while the graph is being constructed, so it is built together with
     * the ScreenGraph despite lazy. Its inputs, such as webContentDependencies and errorHandler,
     * must stay declared above loadingState or they would still be null.
     */
    val screenViewModel: ContentPipelineViewModel by lazy {
        ContentPipelineViewModel(
            scope, multi.pipelineState, tabbedContentViewModel, ToolbarViewModelProvider(deps), toolbarViewModel.reloadRequests,
            deps.activityMonitor, ContentRequestRunner(webContentDependencies, errorHandler), errorHandler,
            ContentRequestViewModelLookup(scope, ::createContentRequestViewModel)
        )
    }

    /**
     * Built on first read, either by the stack-size coroutine or by moduleController's trailing
     * lambda. contentRouter, screenViewModel and bottomNavigationViewModel each fill two
     * constructor slots.
     */
    val contentManager by lazy {
        ContentManager(
            scope, deps.apiClient, multi, screenViewModel, deps.activityResults(), contentRouter, contentRouter, emptyFlow(),
            LoginStateHandler(deps.appContext, scope), deps.launchUrlStore.value, siteTheme, deps.userMenuPresenter,
            screenViewModel, tabbedContentViewModel, bottomNavigationViewModel, bottomNavigationViewModel,
            deps.navigationMenuViewModel, Logger, ThemeColorOptionFlow(SiteThemeFlowSource(deps.siteThemeWrapper)),
            { ContentState.ContentStateIdle }
        )
    }

    /** Back: the full-screen video, then the selected tab's pages, then the first tab. */
    val backHandler = object : Activatable {
        // Short-circuit ||: multi.handleBack runs only when screenViewModel did not consume the
        // press. A false result means neither one handled it.
        override fun handleBack() = screenViewModel.handleBack() || multi.handleBack()
    }

    /**
     * Every LoadState except Disconnected counts as connected. layoutViewModel and both
     * StatusSource instances read this one LiveData.
     */
    val connected = deps.connectionState.map { it != LoadState.Disconnected }.asLiveData()
    val layoutViewModel = ModuleViewModel(connected)
    /**
     * Each navigation update starts its own NavigateJob in the navigator's scope, so collecting
     * the next update does not wait for the previous navigation to finish.
     */
    val navigator = Navigator(scope, AppLinkHandler(multi)).also { navigator ->
        scope.launch { deps.navigationUpdates.collect { navigator.scope.launch(block = NavigateJob(navigator, it, it, null)) } }
    }
    val rootViewState = MutableStateFlow<RootViewState?>(null)

    /** Whether the selected tab's page is loading. */
    val loadingState = combine(multi.loading, screenViewModel.currentWebContent
        .flatMapLatest { it?.pageLoading?.asFlow() ?: flowOf(false) }) { link, page -> link || page }.stateIn(scope, SharingStarted.Eagerly, false)

    /**
     * Built on first read. When ModuleController invokes its trailing lambda, contentManager is
     * initialized with the toolbar, which builds both if they do not exist yet.
     */
    val moduleController by lazy {
        val api = deps.apiClient
        val selected = bottomNavigationViewModel.selectedIndex.asFlow()
        // Repository receives pipeline state, new requests, tab titles, the selected index, the
        // absolute URLs on the current pipeline's stack (empty with no pipeline) and the current
        // page URL. ModuleState reports connectivity together with the LoadState's text.
        ModuleController(
            scope,
            Sync(scope, api.updates, api.responses, api.helloChanges, StatusSource(connected)) { api.helloRequests.tryEmit(emptyMap()) },
            Repository(
                multi.pipelineState, deps.newRequests, bottomNavigationViewModel.items.asFlow().map { items -> items.map { it.title } },
                selected, multi.pipelineState.map { it.currentPipeline()?.pipeline?.stack?.stackState?.value?.currentStack.orEmpty().map { it.urlResolver.absoluteUrl } },
                screenViewModel.currentWebContent.filterNotNull().flatMapLatest { it.pageUrl.asFlow() }
            ),
            toolbarViewModel.reloadRequests, StatusSource(connected), selected.filterNotNull(),
            Preferences(callbackFlow {
                // Sends the key of each changed preference. trySend does not suspend inside the
                // listener callback.
                val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> trySend(key) }
                PreferencesProvider.getAppPreferences().registerOnSharedPreferenceChangeListener(listener)
                // Unregisters when collection stops. This block keeps a reference to the listener,
                // which matters because SharedPreferences holds its listeners only weakly.
                awaitClose { PreferencesProvider.getAppPreferences().unregisterOnSharedPreferenceChangeListener(listener) }
            }),
            ModuleState(deps.connectionState.map { Status(it != LoadState.Disconnected, it.toString()) }), flowOf(""),
        ) { contentManager.initialize(toolbarViewModel) }
    }

    /** Opens a URL (a navigation menu link, a changed configuration) in the selected tab. */
    fun submitPendingRequest(url: RenviTro) = multi.loadContent(ContentRequest(url))
}
