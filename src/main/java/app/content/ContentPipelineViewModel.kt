/*
 * Coordinates the content screen: it keeps the latest pipeline state as a StateFlow, runs a
 * pipeline's content requests through ContentRequestRunner, and keeps the tab selection, toolbar
 * and page URL in step with that state. Coroutines started in init on the main dispatcher collect
 * the state, the selected web content, refresh requests and activity starts, mostly handing this
 * view model to small helper objects. handleContentRequest marks a PipelineViewModel as loading
 * while the runner works, records success or failure in it, and sends failures to the error
 * handler.
 */
package app.content

import android.view.View
import android.view.ViewGroup
import activity.ActivityLifecycleMonitor
import androidx.lifecycle.asFlow
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.content.error.ContentRequestErrorHandler
import app.content.lookup.ContentRequestViewModelLookup
import app.content.pipeline.ContentRequestPipeline
import app.content.pipeline.Pipeline
import app.toolbar.MenuItemModel
import app.toolbar.ToolbarViewModel
import content.viewmodel.ContentViewModel
import content.viewmodel.TabbedContentViewModel
import app.viewmodels.ListItemViewModel
import com.blackboard.android.central.shu_uk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import core.StringProvider
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import support.CoroutineCalls

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class ContentPipelineViewModel(
    coroutineScope: CoroutineScope,
    pipelineState: Flow<PipelineState>,
    val tabbedContentViewModel: TabbedContentViewModel,
    private val currentPageProvider: () -> ToolbarViewModel?,
    private val refreshRequests: Flow<Unit>,
    val activityLifecycleMonitor: ActivityLifecycleMonitor,
    private val contentRequestRunner: ContentRequestRunner,
    private val contentRequestErrorHandler: ContentRequestErrorHandler,
    val contentRequestViewModelLookup: ContentRequestViewModelLookup
): Activatable {

    /**
     * Pairs a tab's pipeline with its content view model. handleContentRequest writes both flags,
     * and as data class constructor properties they also take part in equals and hashCode.
     */
    data class PipelineViewModel(
        val pipeline: Pipeline,
        val contentViewModel: ContentViewModel,
        var isLoadingContent: Boolean = false,
        var hasError: Boolean = false,
    )

    /**
     * This scope has the same Job as coroutineScope but uses the main dispatcher. The init
     * collectors therefore update LiveData on the main thread and stop when that scope is
     * cancelled.
     */
    private val mainScope = coroutineScope + Dispatchers.Main
    /**
     * Lazily starts collecting the source on the first subscriber. Until the source emits, the
     * state has no pipelines and index -1, which the tab-selection collector in init ignores.
     */
    val currentPipelineState: StateFlow<PipelineState> =
        pipelineState.stateIn(coroutineScope, SharingStarted.Lazily, PipelineState(emptyList(), -1, null))
    var currentPipelines = listOf<PipelineViewModel>()
    /**
     * switchMap follows the selected tab, and non-web content maps to null. The filter drops those
     * nulls, so after the first WebContent the value stays at the last one seen.
     */
    val currentWebContent = tabbedContentViewModel.currentTab
        .switchMap { (it as? ContentViewModel)?.selectedContent ?: MutableLiveData(null) }
        .map { it as? WebContent }
        .asFlow()
        .filter { it != null }
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    // Clears and hides the custom view container; returns whether it showed anything.
    override fun handleBack(): Boolean {
        // Returns false when there is no current activity, the container is not found, or it has
        // no children.
        val customView = activityLifecycleMonitor.currentActivity
            ?.findViewById<ViewGroup>(R.id.screen_view_model_custom_view)
            ?.takeIf { it.childCount > 0 }
            ?: return false
        customView.removeAllViews()
        customView.visibility = View.GONE
        return true
    }

    private fun isActivePipeline(pipeline: ContentRequestPipeline): Boolean {
        // Compared with ==. The runner gets this as a function reference, so it can tell whether
        // its pipeline is still the shown one.
        return currentPipelineState.value.currentPipeline()?.pipeline == pipeline
    }

    private suspend fun updateToolbar(title: String) {
        // Without a page nothing changes. The title is set even when there is no current pipeline.
        // Actions need a current pipeline, are read at call time and are applied on the main
        // dispatcher.
        val toolbarViewModel = currentPageProvider() ?: return
        toolbarViewModel.title.value = title
        val toolbarActions = currentPipelineState.value.currentPipeline()?.toolbarActions ?: return
        withContext(Dispatchers.Main) {
            toolbarViewModel.showActions(toolbarActions)
        }
    }

    private suspend fun handleContentRequest(
        contentRequest: ContentRequestHolder,
        pipelineViewModel: PipelineViewModel,
    ) {
        val pipeline = pipelineViewModel.pipeline
        val contentViewModel = pipelineViewModel.contentViewModel
        val contentRequestViewModel = contentRequestViewModelLookup.getContentRequestViewModel(contentRequest)
        // Set before the runner and cleared in finally, so the flag resets on success, failure and
        // cancellation alike.
        pipelineViewModel.isLoadingContent = true
        try {
            contentRequestRunner.run(
                contentRequestViewModel,
                contentViewModel,
                pipeline,
                ::isActivePipeline,
                FullScreenContainerGetter(this),
                ::updateToolbar,
            )
        } catch (error: Throwable) {
            // A cancelled caller stops here. Any other Throwable goes to the error handler in the
            // request view model's scope instead of being rethrown.
            currentCoroutineContext().ensureActive()
            pipelineViewModel.hasError = true
            CoroutineCalls.launch(contentRequestViewModel.coroutineScope, null, 0, ContentRequestErrorLambda(this, error, null), 3)
            return
        } finally {
            pipelineViewModel.isLoadingContent = false
        }
        // Reached only when the runner returns normally, which clears an error left by an earlier
        // request on the same pipeline view model.
        pipelineViewModel.hasError = false
    }

    /** The screen's slots, which the screen layout shows. */
    val content = MutableLiveData<ListItemViewModel?>()
    val toolbar = MutableLiveData<ListItemViewModel?>()
    val bottomNavigation = MutableLiveData<ListItemViewModel?>()
    val navigationMenuState = MutableLiveData<ListItemViewModel?>()

    val pipelineState get() = currentPipelineState

    val activeWebView get() = currentWebContent

    val errorHandler get() = contentRequestErrorHandler

    /** The container of the page's full-screen view (video), or null without an activity. */
    fun getFullScreenViewContainer(): ViewGroup? = FullScreenContainerGetter(this)()

    /**
     * Suspends until the runner finishes. Apart from cancellation, a failure ends with hasError
     * set rather than thrown.
     */
    suspend fun loadFirstPage(state: ContentRequestHolder, pipelineViewModel: PipelineViewModel) =
        handleContentRequest(state, pipelineViewModel)

    /**
     * Each collector gets its own coroutine because collect suspends until its flow ends. All of
     * them run until the scope is cancelled.
     */
    init {
        mainScope.launch { ContentTabsCollector(this@ContentPipelineViewModel)() }
        // A negative index, such as the initial -1, leaves the selected tab as it is.
        mainScope.launch { currentPipelineState.collect { if (it.current >= 0) tabbedContentViewModel.selectedTabIndex.value = it.current } }
        // The shown page's URL is the one relative links resolve against.
        mainScope.launch { currentWebContent.filterNotNull().flatMapLatest { it.pageUrl.asFlow() }.collect { StringProvider.currentPageUrl = it } }
        // Each refresh request resets the toolbar through a fresh helper.
        mainScope.launch { refreshRequests.collect { ToolbarReset(this@ContentPipelineViewModel)() } }
        // The tab count, and the page's auto-reload when the app comes back to the front.
        mainScope.launch { ToolbarCountFlow(pipelineState).collect { ContentSizeCollector(this@ContentPipelineViewModel)(it) } }
        // Every emission of started activities reruns the toolbar visibility update.
        mainScope.launch { activityLifecycleMonitor.startedActivitiesFlow.collect { ToolbarVisibilityUpdater(this@ContentPipelineViewModel)() } }
    }
}

/** A tab's page actions for the toolbar: the site gives none. */
val Pipeline.toolbarActions get() = emptyList<MenuItemModel>()
