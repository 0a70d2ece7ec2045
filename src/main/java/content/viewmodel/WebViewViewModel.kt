/*
 * Drives one page shown in a web view. The view's start and finish callbacks become request, load,
 * title and back-history live data, and loadContent opens the current URL or the site's URL on
 * demand or on each refresh event. Coroutines launched on the given scope copy request states, run
 * refreshes and start the load and prompt helpers, so they stop when that scope is cancelled.
 * Cached-page updates pass through the two flow classes at the end, which keep only this page's
 * updates and take their titles.
 */
package content.viewmodel

import android.webkit.WebChromeClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.content.ContentRequest
import app.content.WebContent
import android.webkit.WebView
import browser.BrowserController
import navigation.ActivityResultHandler
import webchrome.Label
import app.fenrivo.JavaScriptCallbackPayload
import app.util.KgoUrlCreator.getAppUrl
import app.util.KgoUrlCreator.getApplicationId
import app.util.KgoUrlCreator.getBaseUrl
import util.nullIfBlank
import com.blackboard.android.central.shu_uk.R
import flows.NonNullFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import config.CachedPageUpdate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import message.TransientMessage
import message.TransientMessageHelper
import model.ContentTarget
import app.config.UpdatedContentMessageRequest
import page.PageLoadState
import resources.ResourceProvider
import theme.SiteTheme
import app.viewmodels.ListItemViewModel
import renvitro.AppUrlConfig
import web.RequestState
import web.SiteConfig
import web.UrlRequestState

class WebViewViewModel(
    override val scope: CoroutineScope,
    override val siteConfig: SiteConfig,
    siteTheme: Flow<SiteTheme>,
    cachedPageUpdates: Flow<*>,
    val updatedContentMessageRequests: Flow<UpdatedContentMessageRequest>,
    val resourceProvider: ResourceProvider,
    val transientMessageHelper: TransientMessageHelper,
    val openContentAction: LinkActionFunction,
    val makeDownloadRequest: suspend (String) -> Unit,
    val contentRequestFactory: CreateCallbackContentFunction
) : ListItemViewModel(R.layout.web_view_view_model), WebContent, WebViewPage {
    val requestState = MutableLiveData<RequestState>()
    val webChromeClient = MutableLiveData<WebChromeClient>()
    val siteThemeState = siteTheme.asLiveData()
    val pageLoadState = MutableLiveData<PageLoadState>()
    val javaScriptCallbacks = MutableLiveData<JavaScriptCallbackPayload>()

    /**
     * Null whenever the request state is not a URL request, so pageUrl is null and loadContent
     * falls back to the site's URL.
     */
    val currentUrl = requestState.map { state -> state as? UrlRequestState }
    override val pageUrl = currentUrl.map { it?.url }
    val isLoading = MutableLiveData<Boolean>()
    val loading = isLoading

    /**
     * Assigned in the init block below, from the constructor's flow of updates.
     */
    val cachedPageUpdates: LiveData<*>
    val pageTitleSource: MediatorLiveData<String>

    init {
        // the constructor parameter, not the property
        val pageUpdateFlow = CachedPageUpdateFlow(cachedPageUpdates, this)
        // cachedPageTitles below reads the same filtered flow, so updates for other pages give no
        // title either.
        this.cachedPageUpdates = NonNullFlow(pageUpdateFlow).asLiveData()
        val cachedPageTitles = NonNullFlow(CachedPageTitleFlow(pageUpdateFlow)).asLiveData()
        // Shows whichever source fired last: the current URL until a cached title or a load label
        // replaces it.
        pageTitleSource = MediatorLiveData<String>().apply {
            addSource(currentUrl) { this.setValue(it?.url) }
            addSource(cachedPageTitles) { this.setValue(it) }
        }
    }

    val refreshEvents = MutableSharedFlow<Unit>()
    /**
     * With no buffer on refreshEvents, emit suspends until the collector below takes each value.
     */
    val refreshUpdates = NonNullFlow(refreshEvents).asLiveData()

    val shouldShowContent = MutableLiveData(true)

    val downloadListener = DownloadRequestHandler(this)

    var updatePrompt: TransientMessage? = null

    var loadCount = 0

    /**
     * Must stay below downloadListener and refreshEvents, since initializers run in declaration
     * order and both are used here.
     */
    init {
        // Copies each emitted request state into requestState, which in turn drives currentUrl,
        // pageUrl and the title.
        scope.launch {
            requestStates.collect {
                requestState.setValue(it)
            }
        }

        scope.launch {
            // Each refresh emission triggers one full loadContent.
            refreshEvents.collect {
                loadContent()
            }
        }
    }

    /**
     * Marks loading, dismisses any shown update prompt, then opens the current URL or, if that is
     * null or blank, the site config's URL. It throws when the app URL or the base URL is not set
     * up.
     */
    override fun loadContent() {
        isLoading.setValue(true)
        updatePrompt?.let { it.snackbar.dismiss() }
        // For example, a current URL of " " is blank, so siteConfig.url is used. If both are
        // missing, nothing opens and isLoading stays true.
        val urlString = (currentUrl.value?.url).nullIfBlank() ?: siteConfig.url
        val appUrl = getAppUrl
        if (appUrl == null || getBaseUrl == null) {
            throw Exception("RenviTroCreator.init() must be called before calling create()")
        }
        if (urlString != null) {
            // getBaseUrl and getApplicationId are forced non-null here; a null application id
            // throws at this point.
            val url = AppUrlConfig(urlString, appUrl, getBaseUrl!!, getApplicationId!!)
            // The callback content factory is built with this model, so the content it creates is
            // tied to this page.
            openContentAction(
                ContentRequest(
                    contentUrl = url,
                    ContentTarget(urlString),
                    callbackContentFactory = contentRequestFactory(this)
                )
            )
        }
    }

    /**
     * Only siteConfig counts, so two models for the same site config are equal whatever their live
     * state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebViewViewModel) return false
        if (siteConfig != other.siteConfig) return false

        return true
    }

    override fun hashCode(): Int {
        return siteConfig.hashCode()
    }

    // Read under these names by the page's other parts.
    val _isLoading get() = isLoading
    val contentUpdates get() = updatedContentMessageRequests
    override val page get() = siteConfig
    override val pageLoading get() = isLoading

    /** The web view's navigation, as its client reports it. */
    val requestStates = MutableSharedFlow<RequestState>(extraBufferCapacity = 16)
    /**
     * A label exists only after a page finishes, using its title or, when the title is null, its
     * URL. While a page loads the value is null.
     */
    val labelLive = pageLoadState.map { if (it.loaded) Label(it.title ?: it.url) else null }
    val browserController = MutableLiveData<BrowserController>()
    override val initialPageShown = MutableLiveData(true)
    /**
     * One slot of extra buffer, so while collectors are busy a second request made before the
     * first is taken is not delivered.
     */
    override val showInitialPageRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val scrollToTopFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Set by the page's web request: attaches the web view, and takes the page's activity results. */
    val attachFunction = MutableLiveData<(WebView, WebViewPage) -> Unit>()
    val activityResultHandler = MutableLiveData<ActivityResultHandler>()

    /** The scroll position, carried over when the page is replaced. */
    var savedPosition = 0

    /**
     * tryEmit never suspends, and its result is not checked.
     */
    override fun showInitialPage() {
        showInitialPageRequests.tryEmit(Unit)
    }

    override fun onPageStarted(url: String) {
        // tryEmit does not suspend; up to 16 states can wait for a slow collector.
        requestStates.tryEmit(UrlRequestState(url))
        // Resets to not loaded with no title, so labelLive gives null until the page finishes.
        pageLoadState.value = PageLoadState(url, false, null)
    }

    override fun onPageFinished(url: String, title: String?, browser: BrowserController) {
        pageLoadState.value = PageLoadState(url, true, title)
        browserController.value = browser
        // True when the browser has no back history, as on the first page loaded.
        initialPageShown.value = !browser.canGoBack()
    }

    init {
        // The load label stops the spinner and gives the page's title; an update prompts a reload.
        pageTitleSource.addSource(labelLive) { if (it != null) TitleObserver(pageTitleSource)(it) }
        // Both helpers run on this model's scope and receive this model.
        scope.launch { WebViewLoadCoroutine(this@WebViewViewModel).run(this) }
        scope.launch { PromptFlowCoroutine(this@WebViewViewModel).run(this) }
    }
}

/** The cached-page updates of [viewModel]'s page; null for another page's. */
class CachedPageUpdateFlow(private val source: Flow<*>, private val viewModel: WebViewViewModel) : Flow<CachedPageUpdate?> {
    /**
     * Items that are not a CachedPageUpdate, and updates for another URL, are emitted as null
     * rather than skipped, so each source item gives exactly one value.
     */
    override suspend fun collect(collector: FlowCollector<CachedPageUpdate?>) =
        source.collect { update -> collector.emit((update as? CachedPageUpdate)?.takeIf { it.url == viewModel.siteConfig.url }) }
}

/** The titles of a page's cached updates. */
class CachedPageTitleFlow(private val updates: Flow<CachedPageUpdate?>) : Flow<String?> {
    /**
     * A null update maps to a null title.
     */
    override suspend fun collect(collector: FlowCollector<String?>) = updates.collect { collector.emit(it?.title) }
}
