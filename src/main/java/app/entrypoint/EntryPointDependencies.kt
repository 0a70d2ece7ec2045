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
import kotlinx.coroutines.isActive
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

    // -- main screen: content pipeline, stacks, toolbar, module screen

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
