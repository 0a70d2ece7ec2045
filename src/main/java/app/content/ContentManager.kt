package app.content

import app.config.LaunchUrlStore
import app.content.navigation.BottomNavigationViewModel
import content.stack.ContentStackManipulation
import app.content.navigation.ContentTabBottomNavigationViewModel
import app.content.navigation.ThemeColorOption
import app.content.pipeline.ContentRequestPipelineCreator
import app.content.pipeline.Pipeline
import app.content.presenter.ContentRouter
import app.content.ContentPipelineViewModel
import content.viewmodel.NavigationMenuViewModel
import content.viewmodel.TabbedContentViewModel
import app.tordelor.api.ApiSequencer
import app.tordelor.api.LoginAction
import app.tordelor.api.LoginApiResponse
import logging.Logger
import app.content.ContentState
import app.content.LoginStateHandler
import activity.ActivityResult
import app.theme.SiteTheme
import app.util.KgoUrlCreator
import java.util.concurrent.atomic.AtomicBoolean
import renvitro.RenviTro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import usermenu.UserMenuPresenter

class ContentManager(
    private val coroutineScope: CoroutineScope,
    private val apiSequencer: ApiSequencer,
    private val multi: Multi,
    private val multi2: Multi2,
    private val activityResult: MutableSharedFlow<ActivityResult>,
    private val modalContentPresenter: ContentRouter,
    val loginContentPresenter: ContentRouter,
    private val titleFlow: Flow<String>,
    val loginTokenHandler: LoginStateHandler,
    private val siteRequestRepository: LaunchUrlStore,
    private val siteTheme: Flow<SiteTheme>,
    private val userMenuPresenter: UserMenuPresenter,
    private val screenViewModel: ContentPipelineViewModel,
    private val tabbedContentViewModel: TabbedContentViewModel,
    private val bottomNavigationViewModel: BottomNavigationViewModel,
    private val contentTabBottomNavigationViewModel: ContentTabBottomNavigationViewModel,
    private val navigationMenuViewModel: NavigationMenuViewModel,
    private val logger: Logger,
    private val messagingState: Flow<ThemeColorOption>,
    private val loginEvents: () -> ContentState
) {

    var currentJob: Job? = null

    // Url opened in the first pipeline the next time the pipelines are rebuilt
    var pendingUrl: RenviTro? = null

    private val initialized = AtomicBoolean(false)

    /**
     * Counts only LoginApiResponse items, true for Login. Emits nothing until both sources have
     * emitted once.
     */
    private val sessionHolder = combine(
        apiSequencer.responses.filterIsInstance<LoginApiResponse>().map { it.action == LoginAction.Login },
        messagingState
    ) { loggedIn, option -> loggedIn to option }

    suspend fun handleRequests(configs: List<ContentTabConfiguration>) {
        // Consumed once: cleared here so a later rebuild does not reopen the same url.
        val additionalUrl = pendingUrl
        pendingUrl = null
        val contentConfigs = configs.mapIndexed { index, tabConfiguration ->
            Config(
                tabConfiguration.rootUrl,
                if (additionalUrl != null && index == 0) {
                    // Only the first tab receives the additional url.
                    additionalUrl
                } else null
            )
        }
        val pipelines = contentConfigs.take(multi.maxPipelines).map { config ->
            with(config) {
                val creator = multi.contentRequestPipelineCreator
                val request = creator.requestFlow(false)
                val scoped = creator.scope(request)
                val handler = ContentRequestPipelineCreator.createHandler(scoped.content, rootRenviTro)
                // Collection runs in the creator's scope, so it outlives this call and stops only
                // with that scope.
                request.events.filterIsInstance<ContentRequest>()
                    .onEach { creator.eventProcessor.process(handler, it) }
                    .launchIn(creator.coroutineScope)
                Pipeline(rootRenviTro, handler, request, scoped.navigation, additionalRenviTro)
            }
        }
        // Emitted in its own coroutine so this function does not wait for collectors. Index 0
        // selects the first pipeline.
        multi.scope.launch {
            multi.requestFlow.emit(PipelineUpdate(pipelines, 0, null))
        }
        // Maps every config, not just the first maxPipelines, so navigation items can outnumber
        // pipelines.
        val stackedRequests = configs.map {
            // Only the tab with id "messaging" follows live messagingState; every other tab gets a
            // constant None.
            if (it.id == "messaging") {
                ContentStackManipulation(it, messagingState)
            } else {
                ContentStackManipulation(it, flowOf(ThemeColorOption.None))
            }
        }
        // Navigation items are set on the main thread.
        withContext(Dispatchers.Main) {
            bottomNavigationViewModel.setItems(stackedRequests)
        }
    }

    companion object {
        fun createTabConfigurations(url: String?): List<ContentTabConfiguration> {
            // A null or unparseable url gives an empty list; otherwise one tab with empty strings.
            val renviTro = KgoUrlCreator.create(url)
            return renviTro?.let { listOf(ContentTabConfiguration("", "", it, "")) } ?: emptyList()
        }
    }

}
