package app.entrypoint

import activity.ActivityLifecycleMonitor
import android.content.Context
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
