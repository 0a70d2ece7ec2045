/*
 * Replaces the stored session id with a new random UUID each time the monitor reports that the
 * app's last activity stopped.
 */
package session

import activity.ActivityLifecycleMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.UUID

/**
 * A session lasts while the app is in the foreground: when its last activity stops, a new
 * session_id is stored for the next session.
 */
class SessionSetup(monitor: ActivityLifecycleMonitor, store: SessionStore) {
    init {
        // The scope is not kept anywhere, so collection runs for the life of the process, on the
        // main thread.
        monitor.stoppedActivitiesFlow
            .onEach { store.setSessionId(UUID.randomUUID().toString()) }
            .launchIn(CoroutineScope(Dispatchers.Main.immediate))
    }
}
