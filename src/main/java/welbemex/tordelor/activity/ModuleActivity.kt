/*
 * Hosts the main screen: it binds the root layout, starts the sync and module controller flow
 * collectors, and turns incoming intents into navigation requests. Every collaborator comes from
 * the app component, which is looked up lazily from the application. The controller's `started`
 * flag stops a re-created activity from launching the collectors a second time. Per-activity work
 * is redone on each creation: the binding, the connection snackbar and the root view state. Both
 * onCreate and onNewIntent pass their intent to handleIntent, which builds a RenviTro and launches
 * a NavigateJob.
 */
package welbemex.tordelor.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope

import com.blackboard.android.central.shu_uk.R
import app.state.ScreenViewBinding as ScreenViewModelBinding

import com.google.android.material.snackbar.BaseTransientBottomBar

import core.ConnectionSnackbar
import core.ControllerFlowBlock
import core.ControllerObserveJob
import core.ControllerRefreshJob
import core.ControllerStartJob
import core.ControllerSyncJob
import core.CurrentStateFlow
import core.CurrentStateTrackFlow
import core.EntryTransform
import core.EventAction
import core.EventPreAction
import core.ListCurrentTransform
import core.ListStateAction
import core.ListStateFlow
import core.NavigateJob
import core.NavigationRequest
import core.PrimaryRefreshTransform
import core.PrimaryStateAction
import core.SelectionFlow
import core.SourceListTransform
import core.StatusChangeAction
import core.StatusDetailChangeAction
import core.StatusDetailKeySelector
import core.StatusFlow
import core.StatusKeySelector
import core.SyncEventsAction
import core.SyncSourceAction
import core.SyncStartJob
import core.SyncUpdatesAction
import core.SyncUpdatesFlow
import core.TrackerEntryAction
import core.TrackerInputAction
import core.TrackerInputTransform
import core.TrackerJob

import renvitro.RenviTro

import kgo.ComponentProvider
import app.util.KgoUrlCreator

import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import welbemex.tordelor.application.TordelorApplication
import welbemex.tordelor.cookies.AppExitCookieCleanupService

import kotlinx.coroutines.flow.filterNotNull

import permissions.PermissionCallback
import permissions.PermissionRequester

import route.KgoRoute

import tracking.ScreenTracker

import ui.ViewModelInflater

import util.ActivityResultEvent
import util.RootViewStateProducer

class ModuleActivity : AppCompatActivity() {

    /**
     * Resolved lazily because `application` is only available once the activity is attached. The
     * cast throws if the application object is not a TordelorApplication.
     */
    val appComponent by lazy {
        ComponentProvider.get(application as TordelorApplication)}

    private val moduleViewModel by lazy { appComponent.layoutViewModel() }

    /**
     * This is created on the first show or dismiss, which only comes from the `connected` observer
     * after setContentView has run. An indefinite duration keeps it visible until a later
     * `connected == true` dismisses it. Anchoring to R.id.bottom_navigation places it above that
     * view.
     */
    private val snackbar by lazy {
        val content = findViewById<ViewGroup>(android.R.id.content)!!
        val snackbarView = ViewModelInflater.inflate(content, moduleViewModel)
        ConnectionSnackbar(content, snackbarView, ConnectionSnackbar.ContentCallback(snackbarView)).apply {
            view.setPadding(0,0,0,0)
            setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE)
            setAnchorView(R.id.bottom_navigation)
        }
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        // POST_NOTIFICATIONS is only a runtime permission from API 33 (TIRAMISU). Below that, or
        // when it is already granted, no request is made.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.request(this, Manifest.permission.POST_NOTIFICATIONS,
                    PermissionCallback(null, null))
            }
        }

        // Starts the module controller's flows only on the first call
        val controller = appComponent.moduleController()
        // A screen relaunched by an app switch asks the new site for its hello, which rebuilds the tabs.
        if (appComponent.sessionState.needsRelaunch.compareAndSet(true, false) && controller.started.get()) controller.sync.resync()
        // compareAndSet makes the false-to-true switch atomic, so a later activity instance skips
        // this block. That is also why the resync above only runs for a later creation. The
        // collectors run in the sync's and controller's own scopes, not lifecycleScope, so
        // destroying this activity does not cancel them.
        if (controller.started.compareAndSet(false, true)) {
            val sync = controller.sync
            val syncScope = sync.scope
            syncScope.launch(block = SyncStartJob(sync, null))
            // distinctUntilChanged drops consecutive equal values, so SyncUpdatesAction runs only
            // when the update value actually changes.
            SyncUpdatesFlow(sync.updates).distinctUntilChanged().onEach(SyncUpdatesAction(sync, null)).launchIn(syncScope)
            sync.events.onEach(SyncEventsAction(sync, null)).launchIn(syncScope)
            sync.work.launchIn(syncScope)
            // The source state is LiveData. It is adapted with asFlow so it can be de-duplicated
            // and collected in the sync scope.
            sync.source.state.asFlow().distinctUntilChanged().onEach(SyncSourceAction(sync, null)).launchIn(syncScope)

            val scope = controller.scope
            scope.launch(block = ControllerStartJob(controller, null))
            val repository = controller.repository
            repository.primaryState.filterNotNull().onEach(PrimaryStateAction(controller, null)).launchIn(scope)
            repository.events.onEach(EventPreAction(controller, null)).onEach(EventAction(controller, null)).launchIn(scope)
            // combine emits nothing until both the first non-null primary state and the first
            // refresh trigger have arrived. After that, each new value from either one re-runs
            // PrimaryRefreshTransform with the latest of the other. The result is only launched,
            // so the transform's effects are all that matter here.
            combine(repository.primaryState.filterNotNull(), controller.refreshTrigger, PrimaryRefreshTransform(controller, null)).launchIn(scope)
            scope.launch(block = ControllerObserveJob(controller, null))

            // The list and current state are paired first, and then paired with the live status.
            // sourceWithList therefore stays silent until all three sources have produced a value.
            val listWithCurrent = combine(ListStateFlow(repository.listState), CurrentStateFlow(repository.currentState), ListCurrentTransform(null))
            val sourceWithList = combine(controller.statusSource.liveStatus.asFlow(), listWithCurrent, SourceListTransform(null))
            val tracker = ScreenTracker(SelectionFlow(controller.selection), controller.preferences.changes, sourceWithList)
            val controllerFlow = flow(ControllerFlowBlock(controller, null))
            val state = controller.state
            // A change in the current state, a new distinct status or a controller flow emission
            // re-runs TrackerInputTransform with the latest of the other two. Its output is then
            // passed to the tracker.
            combine(CurrentStateTrackFlow(repository.currentState), StatusFlow(state.status).distinctUntilChanged(), controllerFlow, TrackerInputTransform(null))
                .onEach(TrackerInputAction(tracker, null)).launchIn(scope)
            combine(repository.entries.filterNotNull(), repository.entryQuery, controller.entryFilter, EntryTransform(controller, null))
                .onEach(TrackerEntryAction(tracker, null)).launchIn(scope)
            scope.launch(block = ControllerRefreshJob(controller, null))
            scope.launch(block = ControllerSyncJob(controller, null))
            // The two key selectors let one status emission be handled at two granularities.
            // StatusChangeAction fires only when its key differs from the previous one, and
            // StatusDetailChangeAction only when its own key does. A single emission can therefore
            // trigger both, one or neither.
            state.status.distinctUntilChangedBy(StatusKeySelector).onEach(StatusChangeAction(controller, null)).launchIn(scope)
            state.status.distinctUntilChangedBy(StatusDetailKeySelector).onEach(StatusDetailChangeAction(controller, null)).launchIn(scope)
            scope.launch(block = TrackerJob(controller, tracker, null))
            repository.listState.filterNotNull().onEach(ListStateAction(controller, null)).launchIn(scope)
        }

        val screenViewModel = appComponent.screenViewModel()

        val binding = DataBindingUtil.setContentView<ScreenViewModelBinding>(this, R.layout.screen_view_model)
        binding.viewModel = screenViewModel
        binding.lifecycleOwner = this
        // Observing with this activity as owner stops delivery when it is destroyed. Each new
        // instance therefore registers its own observer and its own snackbar.
        moduleViewModel.connected.observe(this) { connected ->
            if (connected) {
                snackbar.dismiss()
            } else {
                snackbar.show()
            }
        }

        // Root view states are pushed into the app component's sink for as long as lifecycleScope
        // is active. Repeats are dropped first, and conflate keeps only the newest value if the
        // sink falls behind.
        lifecycleScope.launch {
            val rootViewState = callbackFlow(RootViewStateProducer(binding.root, null))
                .distinctUntilChanged()
                .conflate()
            appComponent.rootViewState().emitAll(rootViewState)
        }
        // This covers the launching intent. Intents delivered to an existing instance come through
        // onNewIntent.
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The static flag avoids starting the cleanup service again on every resume while it is
        // already running.
        if (!AppExitCookieCleanupService.isRunning) {
            startService(Intent(this, AppExitCookieCleanupService::class.java))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionRequester.handleResult(requestCode, grantResults)
    }

    override fun onBackPressed() {
        // handleBack returns true when it consumed the press. Only otherwise does the default back
        // behaviour run.
        if (!appComponent.backHandler().handleBack()) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data : Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is wrapped and published to the component's activity-results stream,
        // including a result with null data.
        appComponent.activityResults().publish(ActivityResultEvent(requestCode, resultCode, data))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            // A non-null intent throws here unless both URLs are set, even when it carries no URL.
            if (KgoUrlCreator.getBaseUrl == null || KgoUrlCreator.getAppUrl == null) throw Exception("KgoUrlCreator.init() must be called before calling create()")
            var renviTro: RenviTro? = null
            val data = intent.data
            // The data URI is only used when the intent also has an action.
            if (intent.action != null && data != null) {
                renviTro = KgoUrlCreator.create(data.toString())
                // Links opened from outside the app are treated as internal navigation
                renviTro?.let {
                    // A missing `_renvitro_type` query parameter becomes "internal", while an
                    // existing value is left alone. A navigation parent that is absent, empty or
                    // "current" becomes "internal"; any other value, such as "tab", is kept.
                    if (android.net.Uri.parse(it.originalUrl).getQueryParameter("_renvitro_type") == null) it.setParameter("_renvitro_type", "internal")
                    val navParent: List<String>? = it.parameters["_renvitro_navigationparent"]
                    val navParentValue: String? = if (navParent != null) navParent.firstOrNull() else null
                    if (navParentValue == null || navParentValue.isEmpty() || navParentValue == "current") {
                        it.setParameter("_renvitro_navigationparent", "internal")
                    }
                }
            }
            // Falls back to the "url" extra when there is no data URI or it could not be turned
            // into a RenviTro.
            if (renviTro == null) {
                val extras = intent.extras
                val urlString = extras?.getString("url")
                // If extras are null or there is no "url" string, renviTro stays null and the
                // intent is ignored.
                renviTro = if (urlString != null) KgoUrlCreator.create(urlString) else null
            }
            if (renviTro != null) {
                val navigator = appComponent.navigator()
                val path = renviTro.path
                // A null path becomes a KgoRoute of the empty string.
                val request = NavigationRequest(renviTro, KgoRoute(path ?: ""))
                // launch returns at once, so handleIntent does not wait for the navigation to
                // finish.
                navigator.scope.launch(block = NavigateJob(navigator, renviTro, request, null))
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0x0
    }
}
