package app.content

import app.config.LaunchUrlStore
import app.content.navigation.BottomNavigationViewModel
import app.content.navigation.BottomNavigationItem
import app.content.navigation.ContentTabBottomNavigationViewModel
import color.ThemeColorOption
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
import app.toolbar.ToolbarViewModel
import support.CoroutineCalls
import app.api.UserMenuApiResponse
import app.api.UserMenuState
import app.toolbar.MenuItemModel
import app.tordelor.api.SiteThemeWrapper

class ContentManager(
    val coroutineScope: CoroutineScope,
    val apiSequencer: ApiSequencer,
    private val multi: MultiContentPipeline,
    private val contentPipelineViewModel: ContentPipelineViewModel,
    private val activityResult: MutableSharedFlow<ActivityResult>,
    private val modalContentPresenter: ContentRouter,
    val loginContentPresenter: ContentRouter,
    private val titleFlow: Flow<String>,
    val loginTokenHandler: LoginStateHandler,
    private val siteRequestRepository: LaunchUrlStore,
    private val siteTheme: Flow<SiteTheme>,
    val userMenuPresenter: UserMenuPresenter,
    val screenViewModel: ContentPipelineViewModel,
    val tabbedContentViewModel: TabbedContentViewModel,
    val bottomNavigationViewModel: BottomNavigationViewModel,
    private val contentTabBottomNavigationViewModel: ContentTabBottomNavigationViewModel,
    val navigationMenuViewModel: NavigationMenuViewModel,
    private val logger: Logger,
    private val messagingState: Flow<ThemeColorOption>,
    private val loginEvents: () -> ContentState
) {

    var currentJob: Job? = null

    /** Where navigation link taps are reported: the site's analytics settings and the tracker. */
    val analyticsSettings = java.util.function.Supplier { app.analytics.AnalyticsSettings(null) }
    val analyticsTracker = app.analytics.AnalyticsTracker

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
        ResetPendingState(this)()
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
                val request = creator.createPipeline()
                val scoped = creator.scope(request)
                val handler = creator.createHandler(scoped.content, rootRenviTro)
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
            UpdateConfigsJob(multi, pipelines, 0)()
        }
        // Maps every config, not just the first maxPipelines, so navigation items can outnumber
        // pipelines.
        val navigationItems = configs.map {
            // Only the tab with id "messaging" follows live messagingState; every other tab gets a
            // constant None.
            if (it.id == "messaging") {
                BottomNavigationItem(it, messagingState)
            } else {
                BottomNavigationItem(it, flowOf(ThemeColorOption.Default))
            }
        }
        // Navigation items are set on the main thread.
        withContext(Dispatchers.Main) {
            bottomNavigationViewModel.setItems(navigationItems)
        }
    }

    /** The bottom navigation, whose selection and reselections the tabs follow. */
    val tabState get() = bottomNavigationViewModel

    val contentPipeline get() = multi

    val content get() = screenViewModel

    val pipelineController get() = multi

    /** The site's look, which picks the user button's icon. */
    val appRepository get() = apiSequencer

    /** The launch URL; a new one closes the dialog on screen. */
    val urlConfigRepository get() = siteRequestRepository

    /** The presenter of the dialog on screen (the login). */
    val dialogPresenter get() = loginContentPresenter

    /** Loads a link in the selected tab, with its loading state. */
    val contentLoader get() = multi

    /**
     * Starts the screen's collectors once: the site's updates build the tabs (with [toolbar] as the
     * screen's toolbar), a tab tap selects its pipeline, a tap on the selected tab reloads or returns
     * its page, and the navigation follows the selected pipeline.
     */
    fun initialize(toolbar: ToolbarViewModel) {
        if (!initialized.compareAndSet(false, true)) return
        coroutineScope.launch { InitializeContentLambda(this@ContentManager, toolbar)() }
        CoroutineCalls.launch(coroutineScope, null, 0, TabSelectionCollector(this, null), 3)
        CoroutineCalls.launch(coroutineScope, null, 0, TabReselectionCollector(this, null), 3)
        // A login result the site reports; a new launch URL closes the dialog.
        apiSequencer.responses.filterIsInstance<LoginApiResponse>().onEach { ContentInitializeJob(this, it)() }.launchIn(coroutineScope)
        coroutineScope.launch { ContentStateObserverCoroutine(this@ContentManager)(this) }
        // The user's button in the toolbar, from the user menu, the navigation menu and the badge.
        @Suppress("UNCHECKED_CAST")
        combine(apiSequencer.userMenu.filterIsInstance<UserMenuApiResponse>(), apiSequencer.navigationMenu.map { it as UserMenuState }, messagingState) { menu, state, badge ->
            UserMenuCoroutine(this)(menu, state, badge)
        }.onEach(ToolbarMenuItemsUpdater(toolbar, null) as suspend (MenuItemModel) -> Unit).launchIn(coroutineScope)
        // The selected tab's toolbar image.
        @Suppress("UNCHECKED_CAST")
        combine(SelectedIndexFlow(multi.pipelineState), apiSequencer.siteConfig.filterIsInstance<SiteThemeWrapper>().map { wrapper ->
            wrapper.navbarImage?.let { ToolbarImageUrlsMapper(wrapper, it)() }.orEmpty()
        }, ToolbarImagePicker(null) as suspend (Int, List<RenviTro>) -> RenviTro?).onEach {
            withContext(Dispatchers.Main) { toolbar.image.value = it?.absoluteUrl }
        }.launchIn(coroutineScope)
        multi.pipelineState.onEach {
            withContext(Dispatchers.Main) {
                // The index of now, not the update's, which may have come late.
                val current = multi.pipelineState.value.current
                if (current >= 0) bottomNavigationViewModel.show(current)
            }
        }.launchIn(coroutineScope)
    }

    companion object {
        fun createUrlList(url: String?) = createTabConfigurations(url)

        fun createTabConfigurations(url: String?): List<ContentTabConfiguration> {
            // A null or unparseable url gives an empty list; otherwise one tab with empty strings.
            val renviTro = KgoUrlCreator.create(url)
            return renviTro?.let { listOf(ContentTabConfiguration("", "", it, "")) } ?: emptyList()
        }
    }

}

/** The content manager under the name its lambdas' debug data give it. */
typealias Modo4ContentInitializer = ContentManager

/** The content manager under the name the toolbar's stack size reads. */
typealias ContentInitializer = ContentManager
