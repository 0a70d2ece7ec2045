/*
 * Builds and holds the app's shared objects: stores, the flows between parts, the API sequencer,
 * the main screen graph and the chain of link handlers each tab uses. Most members are lazy, so
 * the first read builds them and whatever they need; reading locationRepository, for example,
 * builds the API sequencer. Small buffered flows carry requests and events between parts.
 * coroutineScope can be replaced by start after stop, so lazy members keep the scope current at
 * their first read, while functions read it on each call.
 */
package app.entrypoint

import activity.ActivityLifecycleMonitor
import android.content.Context
import app.content.DownloadStarter
import app.content.WebContentRequest
import app.content.requesthandler.ContentRequestHandler
import app.tordelor.api.SitesResponse
import app.urlscheme.DataUrlSchemeContentRequestHandler
import app.urlscheme.DefaultUrlSchemeContentRequestHandler
import app.urlscheme.KgoNativeUrlSchemeContentRequestHandler
import app.urlscheme.GetActivityReference
import app.urlscheme.PluginHttpUrlSchemeContentRequestHandler
import app.urlscheme.StartDownloadReference
import app.urlscheme.WebCalUrlSchemeContentRequestHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import renvitro.handlers.RenviTroContentRequestHandlerDefaultFactory
import app.download.DownloadManagerFacade
import app.download.DownloadResultHandler
import app.login.CancelParamsHandler
import app.login.CompositeLoginParamsHandler
import app.login.LogoutLoginParamsHandler
import app.login.SessionLoginHandler
import app.launch.NativeUrlLauncher
import app.snackbar.SnackbarHelper
import androidx.core.util.Supplier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import login.LoginRequest
import session.SessionStore

/**
 * The app's object graph, made once per application by AppInjector. Its long-running work runs in
 * coroutineScope, which start() opens and stop() cancels.
 */
class EntryPointDependencies(val appContext: Context) : Dependencies {
    /**
     * One monitor is shared by the link handlers, downloads, plugin launches and user menu to
     * reach the current activity.
     */
    val activityMonitor = ActivityLifecycleMonitor()

    /**
     * The Supplier calls this on each get, so the session store reaches the preferences through it
     * every time.
     */
    private val defaultPreferences = DefaultPreferencesProvider(this)

    /** The session store, kept in the app's default preferences. */
    override val navigationState = SessionStore(Supplier { defaultPreferences() })

    /**
     * Replaced only by start, and only once the scope has been cancelled.
     */
    var coroutineScope = newScope()
        private set

    // Members are grouped by the part of the app that uses them; each group is added below its line.

    // -- site API, theme, location
    val resourceProvider by lazy { resources.ResourceProvider(appContext) }

    /** The stored API answers. */
    val responseStore = lazy { app.tordelor.api.HeaderSettings(privacy.audit.PreferencesProvider.getAppPreferences()) }

    /**
     * A Lazy object rather than a delegate, so callers read launchUrlStore.value.
     * contentRequestHandlers is where that first read builds it.
     */
    val launchUrlStore = lazy { createLaunchUrlStore(appContext) }

    /** The sites API's answer: the sites that the user menu's site link lists. */
    val sitesApiResponse = MutableStateFlow(SitesResponse(emptyList()))

    val locationProvider by lazy { location.LocationProvider(appContext) }

    /** Site switches offered for the device's location; each is shown as a prompt. */
    val locationSwitchFlow = kotlinx.coroutines.flow.MutableSharedFlow<app.tordelor.api.LocationSwitchHandler>(extraBufferCapacity = 1)

    /** The login that just finished, reported to the site by the API sequencer. */
    val loginState = kotlinx.coroutines.flow.MutableStateFlow<login.LoginRequest?>(null)

    /** Content requests, and the API URLs (hello.json, locatesite.json) that pages hand the app. */
    val newRequests = kotlinx.coroutines.flow.MutableSharedFlow<app.content.ContentRequest>(extraBufferCapacity = 8)
    /**
     * Like newRequests, up to 8 values can wait for a slow collector before emit suspends.
     */
    val pageStateChanges = kotlinx.coroutines.flow.MutableSharedFlow<renvitro.RenviTro>(extraBufferCapacity = 8)

    /**
     * Each location switch the repository asks for runs a fresh LocationSwitchDialogCoroutine over
     * this graph.
     */
    override val siteRepository by lazy { site.SiteRequestRepository { LocationSwitchDialogCoroutine(this, it)() } }

    /** Where network errors of API requests go; the main screen's error handler can take over. */
    var apiErrorHandler: errors.ContentRequestErrorHandler = LoggingErrorHandler

    /** The API sequencer, made in the scope of the first start that needs it. */
    val apiClient by lazy { createApiSequencer(this) }

    /**
     * These getters read apiClient on every call, so whichever runs first builds the sequencer.
     */
    override val locationRepository get() = apiClient.locationRepository

    override val newsRepository get() = apiClient

    val connectionState get() = apiClient.loadState

    /**
     * Built once from the sequencer's generalApiResponse, and getSessionController returns this
     * same instance.
     */
    override val sessionState by lazy { SessionState(apiClient.generalApiResponse) }

    fun getSessionController() = sessionState

    /** The site config (theme) as it arrives; null before the first. */
    val siteThemeWrapper get() = siteThemeWrappers(apiClient)

    // -- main screen: content pipeline, stacks, toolbar, module screen
    /** The pages' content limit for their JavaScript bridges: the site gives none. */
    val pageLimitFlow = kotlinx.coroutines.flow.flowOf<Int?>(null)

    /**
     * The screen graph is built on the first read of any screen getter below, and those getters
     * return its parts.
     */
    val screen by lazy { ScreenGraph(this) }
    override val webContentRepository get() = screen.backHandler
    override val pluginRepository get() = screen.contentManager
    override val loadingState get() = screen.loadingState
    fun layoutViewModel() = screen.layoutViewModel
    fun screenViewModel() = screen.screenViewModel
    fun moduleController() = screen.moduleController
    fun rootViewState() = screen.rootViewState
    /**
     * Returns the same screen.backHandler as webContentRepository, which BackAction uses to go
     * back.
     */
    fun backHandler() = screen.backHandler
    fun navigator() = screen.navigator

    /** The tabs: a request loads in the selected tab, or in the tab at an index. */
    fun getContentRequestHandler() = screen.multi
    /**
     * The same screen.multi object that getContentRequestHandler returns.
     */
    val contentLoader get() = screen.multi

    /** Shows a request over the screen and holds the dialog shown now (the login dialog). */
    val contentRouter get() = screen.contentRouter
    /**
     * userContentHandler and headerPresenter are the same screen.contentRouter object under other
     * names.
     */
    val userContentHandler get() = screen.contentRouter
    val headerPresenter get() = screen.contentRouter
    val updatedContentMessageRequests get() = screen.updatedContentMessageRequests

    /** Opens a URL (a navigation menu link, a changed configuration) in the selected tab. */
    fun submitPendingRequest(url: renvitro.RenviTro) = screen.submitPendingRequest(url)

    /** The selected tab's content view model. */
    val contentViewModelProvider get() = Supplier { screen.tabbedContentViewModel.currentTab.value }

    /** Links to open in the app, as the navigator opens a link from outside it. */
    val navigationUpdates = MutableSharedFlow<app.config.NavigationUpdate>(extraBufferCapacity = 8)

    /** A new tab's page stack. */
    fun createContentStack() = content.stack.ContentStack(coroutineScope, content.config.ContentStackConfig())

    /**
     * The link handlers of a tab's [stack]. [show] shows a request (the in-app browser's links)
     * without them: by default it goes onto the stack itself.
     */
    fun createContentStackHost(stack: content.stack.ContentStack, show: ContentShowRef?): List<ContentRequestHandler> =
        contentRequestHandlers(WebContentHandlerFactory(stack, app.content.JavaScriptPostInterceptHelper()),
            show ?: { request -> stack.coroutineScope.launch { stack.onNewRequest(request) }; Unit })

    // -- links from pages: URL-scheme handlers, link actions, downloads
    val contentDownloader by lazy {
        // The starter pairs the OkHttp downloader with the result handler and with a snackbar
        // helper built on the activity monitor.
        DownloadStarter(appContext, coroutineScope, DownloadManagerFacade(appContext), DownloadResultHandler(appContext), SnackbarHelper(activityMonitor))
    }

    /** The launch intent of another app's package; none for the app's own. */
    val packageIntentFactory = PackageIntentFactory(appContext)

    /** The app's server-side services, made anew on each read. */
    val apiService: ApiService get() = serviceProviderLambda(this)()

    /** Opens a plugin URL's native screen from the current activity. */
    suspend fun requestNativeContentFromPlugin(request: WebContentRequest) {
        // The URL opens from whichever activity the monitor holds at the moment of the call.
        NativeUrlLauncher.openNativeUrl(activityMonitor.getActivity(), request.renviTro)
    }

    /**
     * The handlers a tab offers a page's request to, in order; the first that can handle it does:
     * the login links, the link actions, then the URL schemes with the tab's own web handler
     * ([webContent], which keeps web pages in the tab) before the default, which opens the URL
     * outside the app. [show] shows a request in the tab (the in-app browser's links), so it must
     * not offer it to these handlers again.
     */
    fun contentRequestHandlers(webContent: ContentRequestHandlerProvider, show: ContentShowRef): List<ContentRequestHandler> {
        // The factory keeps the sites answer but reads none of it.
        val links = RenviTroContentRequestHandlerDefaultFactory(
            coroutineScope, appContext, getFileLoader(), launchUrlStore.value, sitesApiResponse,
            activityMonitor, contentDownloader, webContent, show, IntegerFlowMapper(siteThemeWrapper.map { it?.theme }),
            newRequests::emit
        )
        // webContent() is invoked once each time this list is built. Anything that no earlier
        // handler accepts reaches DefaultUrlSchemeContentRequestHandler last.
        return with(links) {
            listOf(
                loginRenviTroContentRequestHandler,
                nativeRenviTroContentRequestHandler, appSwitchRenviTroContentRequestHandler,
                downloadRenviTroContentRequestHandler, internalBrowserRenviTroContentRequestHandler,
                contactRenviTroContentRequestHandler, intentRenviTroContentRequestHandler,
                externalBrowserRenviTroContentRequestHandler,
                DataUrlSchemeContentRequestHandler(),
                KgoNativeUrlSchemeContentRequestHandler(ResetAppDataAction(this@EntryPointDependencies)),
                WebCalUrlSchemeContentRequestHandler(StartDownloadReference(contentDownloader)),
                PluginHttpUrlSchemeContentRequestHandler(
                    coroutineScope, GetActivityReference(activityMonitor), NativeContentRequestFunction(this@EntryPointDependencies)
                ),
                webContent(),
                DefaultUrlSchemeContentRequestHandler(appContext),
            )
        }
    }

    // -- menus
    val navigationMenuViewModel by lazy { content.viewmodel.NavigationMenuViewModel(app.tordelor.api.NavigationMenuData(apiClient.navigationMenu), MenuThemeFlow(siteThemeWrapper.map { it?.theme }), ReceiveUrlHandler(this)) }
    /**
     * Menu links open in the selected tab through submitPendingRequest. Login links go through
     * RedirectToLoginFunction, and the site selector link goes through SiteSelectorLinkHandler.
     * The navigation menu is read from the sequencer's current theme state each time the presenter
     * asks for it.
     */
    val userMenuPresenter by lazy { val open: (app.content.ContentRequest) -> Unit = { submitPendingRequest(it.renviTro) }; usermenu.UserMenuPresenter(coroutineScope, resourceProvider, getActivityRef(activityMonitor), menuLinkClickRef(usermenu.UserMenuLoader(SiteSelectorLinkHandler(this), { RedirectToLoginFunction(this)(it.renviTro) }, open)), { apiClient.state.theme.navigationMenu }, ReceiveUrlHandler(this)) }

    // -- login, error screen, reset, app switch
    /** The login-callback handlers (LoginActivity's), in order. */
    private val loginParamsHandler by lazy {
        // The composite receives its handlers in this order: cancel, then session login, then the
        // redirect that loads the first tab, then logout.
        CompositeLoginParamsHandler(listOf(CancelParamsHandler(), SessionLoginHandler(appContext, LoginUrlStateSetter(this)),
            app.login.LoginRedirectHandler(appContext, FirstTabContentLoader(this)), LogoutLoginParamsHandler()))
    }

    /**
     * Returns the login-callback chain, which contentRequestHandlers passes to the link handler
     * factory.
     */
    fun getFileLoader() = loginParamsHandler

    /** The login-callback handlers, as Dependencies names them. */
    override val authentication: Authentication get() = loginParamsHandler

    /**
     * Exposes loginState read-only; it holds null until a login finishes.
     */
    fun getLoginUrlFlow(): Flow<LoginRequest?> = loginState

    /** Emits once app data was cleared for an app switch. */
    val appDataClearedEvents = MutableSharedFlow<Unit>()

    // -- page features, permissions, messages
    private val activityResultEvents = util.ActivityResults()

    /** Activity results that the activities publish; the file chooser and location settings wait on them. */
    fun activityResults() = activityResultEvents
    override val messagingRepository = MessagingRepository()


    /**
     * Calling start on a live scope keeps it, so repeated starts share one scope. After stop, a
     * new supervisor scope is made.
     */
    override fun start() {
        if (!coroutineScope.isActive) {
            coroutineScope = newScope()
        }
    }

    /**
     * Cancels every coroutine launched in the current scope, including the stacks and downloads
     * built on it.
     */
    override fun stop() = coroutineScope.cancel()

    /**
     * The SupervisorJob keeps one failing child from cancelling the others, and work starts on the
     * main thread unless it switches elsewhere.
     */
    private fun newScope() = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}

/** The graph under the name the wiring adapters use. */
typealias EntryPointDependenciesImpl = EntryPointDependencies
