package app.entrypoint

import activity.ActivityLifecycleMonitor
import android.content.Context
import androidx.core.util.Supplier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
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

    // -- main screen: content pipeline, stacks, toolbar, module screen

    // -- links from pages: URL-scheme handlers, link actions, downloads

    // -- menus

    // -- login, error screen, reset, app switch

    /** The pending login, set when a login returns to an API that must load its result. */
    val loginState = MutableStateFlow<LoginRequest?>(null)

    fun getLoginUrlFlow(): Flow<LoginRequest?> = loginState

    /** Emits once app data was cleared for an app switch. */
    val appDataClearedEvents = MutableSharedFlow<Unit>()

    // -- page features, permissions, messages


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
