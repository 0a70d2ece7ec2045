package app.entrypoint

import activity.ActivityLifecycleMonitor
import android.content.Context
import app.content.DownloadStarter
import app.content.WebContentRequest
import app.download.DownloadManagerFacade
import app.download.DownloadResultHandler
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
import login.LoginRequest
import session.SessionStore

/**
 * The app's object graph, made once per application by AppInjector. Its long-running work runs in
 * coroutineScope, which start() opens and stop() cancels.
 */
class EntryPointDependencies(val appContext: Context) {
    val activityMonitor = ActivityLifecycleMonitor()

    private val defaultPreferences = DefaultPreferencesProvider(this)

    /** The session store, kept in the app's default preferences. */
    val navigationState = SessionStore(Supplier { defaultPreferences() })

    var coroutineScope = newScope()
        private set

    // Members are grouped by the part of the app that uses them; each group is added below its line.

    // -- site API, theme, location
    val resourceProvider by lazy { resources.ResourceProvider(appContext) }

    /** The stored API answers. */
    val responseStore = lazy { app.tordelor.api.HeaderSettings(privacy.audit.PreferencesProvider.getAppPreferences()) }

    val launchUrlStore = lazy { createLaunchUrlStore(appContext) }

    val locationProvider by lazy { location.LocationProvider(appContext) }

    /** Site switches offered for the device's location; each is shown as a prompt. */
    val locationSwitchFlow = kotlinx.coroutines.flow.MutableSharedFlow<app.tordelor.api.LocationSwitchHandler>(extraBufferCapacity = 1)

    /** The login that just finished, reported to the site by the API sequencer. */
    val loginState = kotlinx.coroutines.flow.MutableStateFlow<login.LoginRequest?>(null)

    /** Content requests, and the API URLs (hello.json, locatesite.json) that pages hand the app. */
    val newRequests = kotlinx.coroutines.flow.MutableSharedFlow<app.content.ContentRequest>(extraBufferCapacity = 8)
    val pageStateChanges = kotlinx.coroutines.flow.MutableSharedFlow<renvitro.RenviTro>(extraBufferCapacity = 8)

    val siteRepository by lazy { site.SiteRequestRepository { LocationSwitchDialogCoroutine(this, it)() } }

    /** Where network errors of API requests go; the main screen's error handler can take over. */
    var apiErrorHandler: errors.ContentRequestErrorHandler = LoggingErrorHandler

    /** The API sequencer, made in the scope of the first start that needs it. */
    val apiClient by lazy { createApiSequencer(this) }

    val locationRepository get() = apiClient.locationRepository

    val newsRepository get() = apiClient

    val connectionState get() = apiClient.loadState

    val sessionState by lazy { SessionState(apiClient.generalApiResponse) }

    fun getSessionController() = sessionState

    /** The site config (theme) as it arrives; null before the first. */
    val siteThemeWrapper get() = siteThemeWrappers(apiClient)

    // -- main screen: content pipeline, stacks, toolbar, module screen
    /** The pages' content limit for their JavaScript bridges: the site gives none. */
    val pageLimitFlow = kotlinx.coroutines.flow.flowOf<Int?>(null)

    // -- links from pages: URL-scheme handlers, link actions, downloads
    val contentDownloader by lazy {
        DownloadStarter(appContext, coroutineScope, DownloadManagerFacade(appContext), DownloadResultHandler(appContext), SnackbarHelper(activityMonitor))
    }

    /** Opens a plugin URL's native screen from the current activity. */
    suspend fun requestNativeContentFromPlugin(request: WebContentRequest) {
        NativeUrlLauncher.openNativeUrl(activityMonitor.getActivity(), request.renviTro)
    }

    // -- menus

    // -- login, error screen, reset, app switch

    fun getLoginUrlFlow(): Flow<LoginRequest?> = loginState

    /** Emits once app data was cleared for an app switch. */
    val appDataClearedEvents = MutableSharedFlow<Unit>()

    // -- page features, permissions, messages
    private val activityResultEvents = util.ActivityResults()

    /** Activity results that the activities publish; the file chooser and location settings wait on them. */
    fun activityResults() = activityResultEvents
    val messagingRepository = MessagingRepository()


    fun start() {
        if (!coroutineScope.isActive) {
            coroutineScope = newScope()
        }
    }

    fun stop() = coroutineScope.cancel()

    private fun newScope() = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}

/** The graph under the name the wiring adapters use. */
typealias EntryPointDependenciesImpl = EntryPointDependencies
