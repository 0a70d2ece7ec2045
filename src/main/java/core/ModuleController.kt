/*
 * Holds the main screen's long-lived inputs and defines small function objects that process them:
 * flows that drop nulls or pass values through, transforms that merge tab, status and screen name
 * into tracker strings, and actions and jobs that log, resync or track each value until their
 * scope ends.
 */
package core

import androidx.lifecycle.LiveData
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import logging.Logger
import tracking.ScreenTracker

/**
 * The main screen's work that outlives its activity, started once per process by the first
 * ModuleActivity: the site's sync, the screen's start, and the screen tracker's inputs. (The
 * continuation arguments of the classes below are not used.)
 */
class ModuleController(
    val scope: CoroutineScope,
    val sync: Sync,
    val repository: Repository,
    /** Toolbar reloads. */
    val refreshTrigger: Flow<Unit>,
    val statusSource: StatusSource,
    /** The selected tab. */
    val selection: Flow<Int>,
    val preferences: Preferences,
    val state: ModuleState,
    /** The page types the tracker counts. */
    val entryFilter: Flow<String>,
    /** Starts the screen: its tabs follow the site. */
    val startScreen: () -> Unit,
) {
    /**
     * Starts false; being atomic, a check-and-set on it lets only one of several racing starters
     * see false.
     */
    val started = AtomicBoolean(false)
}

/** The site's sync: its hellos, its API answers, and whether the app is online; [resync] asks again. */
class Sync(val scope: CoroutineScope, val updates: Flow<Any?>, val events: Flow<Any?>, val work: Flow<Any?>, val source: StatusSource, val resync: () -> Unit)

class StatusSource(val state: LiveData<Boolean>) {
    val liveStatus get() = state
}

/** The tabs: the selected one's state, requests, the tabs, the tab shown, its pages and the page shown. */
class Repository(
    val primaryState: Flow<Any?>, val events: Flow<Any?>, val listState: Flow<List<String>?>,
    val currentState: Flow<Int?>, val entries: Flow<List<String>?>, val entryQuery: Flow<String?>,
)

class Preferences(val changes: Flow<String?>)

/** Whether the app is online, and what it last loaded. */
class ModuleState(val status: Flow<Status>)

/**
 * Equality covers both fields; the key selectors below pick one of them each.
 */
data class Status(val online: Boolean, val detail: String?)

class SyncStartJob(private val sync: Sync, c: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the first non-null update, logs it once and returns, so later updates do not
     * reach this job.
     */
    override suspend fun invoke(scope: CoroutineScope) = Logger.info("Site synced: ${sync.updates.filterNotNull().first()}")
}

class SyncUpdatesFlow(private val updates: Flow<Any?>) : Flow<Any> {
    /**
     * Nulls are dropped; other values pass in order, e.g. null, A, null, B yields A, B.
     */
    override suspend fun collect(collector: FlowCollector<Any>) = updates.filterNotNull().collect(collector)
}

class SyncUpdatesAction(private val sync: Sync, c: Continuation<Any?>?) : suspend (Any) -> Unit {
    override suspend fun invoke(update: Any) = Logger.debug("Site update: $update")
}

class SyncEventsAction(private val sync: Sync, c: Continuation<Any?>?) : suspend (Any?) -> Unit {
    override suspend fun invoke(event: Any?) = Logger.debug("Site answer: $event")
}

/** Back online: the site is asked again; the first state is the start's, whose hello is under way. */
class SyncSourceAction(private val sync: Sync, c: Continuation<Any?>?) : suspend (Boolean) -> Unit {
    /**
     * Remembers the last value seen; starting false keeps the first value from ever triggering
     * resync.
     */
    private var offline = false

    override suspend fun invoke(online: Boolean) {
        // Example: true, false, true calls resync once, on the last true; false, false, true also
        // calls it once.
        if (online && offline) sync.resync()
        offline = !online
    }
}

class ControllerStartJob(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
    /**
     * startScreen is a plain function, so this job ends when it returns.
     */
    override suspend fun invoke(scope: CoroutineScope) = controller.startScreen()
}

class PrimaryStateAction(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (Any) -> Unit {
    override suspend fun invoke(state: Any) = Logger.debug("Tabs: $state")
}

class EventPreAction(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (Any?) -> Unit {
    override suspend fun invoke(event: Any?) = Logger.debug("Request: $event")
}

class EventAction(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (Any?) -> Unit {
    override suspend fun invoke(event: Any?) = Logger.info("Request taken: $event")
}

/** A reload of the screen's current state. */
class PrimaryRefreshTransform(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (Any, Unit) -> Unit {
    /**
     * The Unit carries no data; only its arrival triggers the log of the current state.
     */
    override suspend fun invoke(state: Any, refresh: Unit) = Logger.info("Reload: $state")
}

class ControllerObserveJob(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Reads the LiveData value once, when run, so it may log null and does not follow later
     * changes.
     */
    override suspend fun invoke(scope: CoroutineScope) = controller.statusSource.state.let { Logger.debug("Online: ${it.value}") }
}

class ListStateFlow(private val list: Flow<List<String>?>) : Flow<List<String>> {
    /**
     * Drops null tab lists; non-null ones pass in order.
     */
    override suspend fun collect(collector: FlowCollector<List<String>>) = list.filterNotNull().collect(collector)
}

class CurrentStateFlow(private val current: Flow<Int?>) : Flow<Int> {
    /**
     * Drops null indices; non-null ones pass in order.
     */
    override suspend fun collect(collector: FlowCollector<Int>) = current.filterNotNull().collect(collector)
}

/** The title of the tab shown. */
class ListCurrentTransform(c: Continuation<Any?>?) : suspend (List<String>, Int) -> String? {
    /**
     * getOrNull turns an out-of-range index into null instead of throwing: list [A, B] with
     * current 2 gives null.
     */
    override suspend fun invoke(list: List<String>, current: Int) = list.getOrNull(current)
}

class SourceListTransform(c: Continuation<Any?>?) : suspend (Boolean, String?) -> String {
    /**
     * A null tab is templated as the text "null", so offline with no tab gives "null (offline)".
     */
    override suspend fun invoke(online: Boolean, tab: String?) = if (online) "$tab" else "$tab (offline)"
}

/**
 * Delegates everything to selection; it adds no operators.
 */
class SelectionFlow(private val selection: Flow<Int>) : Flow<Int> by selection

/** The screen's name for the tracker. */
class ControllerFlowBlock(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (FlowCollector<String>) -> Unit {
    /**
     * Emits the single value "main" and then completes.
     */
    override suspend fun invoke(collector: FlowCollector<String>) = collector.emit("main")
}

class CurrentStateTrackFlow(private val current: Flow<Int?>) : Flow<Int> {
    /**
     * Same filtering as CurrentStateFlow: null indices never reach the collector.
     */
    override suspend fun collect(collector: FlowCollector<Int>) = current.filterNotNull().collect(collector)
}

class StatusFlow(private val status: Flow<Status>) : Flow<Status> by status

class TrackerInputTransform(c: Continuation<Any?>?) : suspend (Int, Status, String) -> String {
    /**
     * Example: tab 2, an offline status and screen "main" give "main tab 2 offline"; online drops
     * the suffix.
     */
    override suspend fun invoke(tab: Int, status: Status, screen: String) = "$screen tab $tab${if (status.online) "" else " offline"}"
}

class TrackerInputAction(private val tracker: ScreenTracker, c: Continuation<Any?>?) : suspend (String) -> Unit {
    override suspend fun invoke(input: String) = tracker.track(input)
}

/** The pages of the tab shown, and the page shown, when it is of a counted type. */
class EntryTransform(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (List<String>, String?, String) -> String? {
    override suspend fun invoke(entries: List<String>, query: String?, filter: String) =
        query?.takeIf { filter.isEmpty() || it.contains(filter) }?.let { "page ${entries.size}: $it" }
}

class TrackerEntryAction(private val tracker: ScreenTracker, c: Continuation<Any?>?) : suspend (String?) -> Unit {
    override suspend fun invoke(entry: String?) {
        // Skips the null that EntryTransform returns for a page it does not count.
        if (entry != null) tracker.track(entry)
    }
}

class ControllerRefreshJob(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Collects until the scope is cancelled; each reload only logs and re-reads nothing.
     */
    override suspend fun invoke(scope: CoroutineScope) = controller.refreshTrigger.collect { Logger.debug("Reload asked") }
}

class ControllerSyncJob(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs as long as the events flow does, logging each event.
     */
    override suspend fun invoke(scope: CoroutineScope) = controller.sync.events.collect { Logger.debug("Synced: $it") }
}

object StatusKeySelector : (Status) -> Any? {
    /**
     * Only online: statuses that differ just in detail give equal keys.
     */
    override fun invoke(status: Status) = status.online
}

object StatusDetailKeySelector : (Status) -> Any? {
    /**
     * Only detail: Status(true, "x") and Status(false, "x") give the same key.
     */
    override fun invoke(status: Status) = status.detail
}

class StatusChangeAction(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (Status) -> Unit {
    override suspend fun invoke(status: Status) = Logger.info(if (status.online) "Online" else "Offline")
}

class StatusDetailChangeAction(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (Status) -> Unit {
    override suspend fun invoke(status: Status) = Logger.debug("Status: ${status.detail}")
}

class TrackerJob(private val controller: ModuleController, private val tracker: ScreenTracker, c: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Tracks each selection from tracker.selection, e.g. 1 is recorded as "tab 1 selected".
     */
    override suspend fun invoke(scope: CoroutineScope) = tracker.selection.collect { tracker.track("tab $it selected") }
}

class ListStateAction(private val controller: ModuleController, c: Continuation<Any?>?) : suspend (List<String>) -> Unit {
    override suspend fun invoke(tabs: List<String>) = Logger.debug("Tabs: $tabs")
}
