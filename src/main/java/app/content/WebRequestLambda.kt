/*
 * Turns a content request into a shown page. ContentRequestRunner.run sends page entries to
 * handleWebRequest, which runs WebRequestLambda on the main dispatcher. The lambda loads the
 * page's SiteConfig on the IO dispatcher, builds a WebViewViewModel with browser controls, link
 * handlers and a chrome client, and posts the new WebContentViewModel to the content view model's
 * webContent. run then calls handleResponse, which clears any error on the main dispatcher. A
 * native content entry throws before either step.
 */
package app.content

import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.viewmodels.ListItemViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import continuation.impl.DebugMetadata
import continuation.impl.SuspendLambda
import navigation.ActivityResultHandler
import pipeline.ContentPipeline
import support.CoroutineCalls
import util.ContentRequestLoader
import util.throwOnFailure
import content.viewmodel.LinkActionFunction
import content.viewmodel.CreateCallbackContentFunction
import content.viewmodel.ContentViewModel
import content.viewmodel.CreateWebContentFunction
import content.viewmodel.ViewGroupAttachFunction
import content.viewmodel.InitWebViewCoroutine
import content.viewmodel.InternalBrowserControlViewModel
import content.viewmodel.NavigationParentChangeHandler
import content.viewmodel.ResolveLinkFunction
import content.viewmodel.InternalBrowserControlStateFlow
import content.viewmodel.WebContentDependencies
import content.viewmodel.*
import content.viewmodel.WebContentViewModel
import content.viewmodel.InternalBrowserControlCoroutine
import content.viewmodel.WebViewViewModel
import webchrome.ContentWebChromeClient
import web.SiteConfig
import app.content.error.ContentRequestErrorHandler
import app.content.pipeline.ContentRequestPipeline
import app.content.pipeline.Pipeline
import content.stack.ContentRequestViewModel
import content.stack.ContentStackEntry
import content.stack.PageStackEntry
import content.viewmodel.WebContentViewModelCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import content.viewmodel.WebViewAttachFunction

/**
 * Suspending block of ContentRequestRunner.handleWebRequest: loads the web
 * content data on the IO dispatcher, wires up a new web view model and
 * publishes the resulting web content.
 */
@DebugMetadata(c = "welbemex.tordelor.content.ContentRequestRunner\$handleWebRequest\$2\$1", f = "ContentRequestRunner.kt", l = [122], m = "invokeSuspend")
class WebRequestLambda(
	val webViewModel: ContentViewModel,
	val runner: ContentRequestRunner,
	val pageArgs: PageStackEntry,
	val screen: PageStackEntry,
	val pipeline: ContentPipeline,
	val target: ContentTarget,
	val isActivePipeline: (ContentPipeline) -> Boolean,
	val updateToolbar: suspend (String?) -> Unit,
	val fullScreenContainer: () -> ViewGroup?,
	completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
	/**
	 * This field and state keep values read before the IO suspension, so the resumed call posts to
	 * the same LiveData with the same dependencies.
	 */
	var liveData: MutableLiveData<ListItemViewModel>? = null
	var state: WebContentDependencies? = null
	/**
	 * 0 before the first run, 1 while suspended on the IO load; invokeSuspend throws on any other
	 * value.
	 */
	var label = 0

	/**
	 * Each invoke starts a fresh copy at label 0 with a successful Unit result.
	 */
	override fun invoke(p1: Any?, p2: Any?): Any? {
		return (create(p1, p2 as Continuation<*>) as WebRequestLambda).invokeSuspend(Result.success(Unit))
	}

	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		return WebRequestLambda(
			webViewModel, runner, pageArgs, screen, pipeline, target,
			isActivePipeline, updateToolbar, fullScreenContainer,
			completion as Continuation<Any?>
		) as Continuation<Unit>
	}

	public override fun invokeSuspend(result: Result<Any?>): Any? {
		val coroutineSuspender: Any = COROUTINE_SUSPENDED
		val updateResult: Any?
		val deps: WebContentDependencies
		val liveData: MutableLiveData<ListItemViewModel>
		if (label != 0) {
			if (label != 1) {
				throw IllegalStateException(
					"call to 'resume' before 'invoke' with coroutine"
				)
			}
			// On resumption the values saved before suspending are restored instead of being read
			// again from the view model and runner.
			deps = this.state!!
			liveData = this.liveData!!
			throwOnFailure(result)
			// The loaded SiteConfig arrives here as the resumed result value.
			updateResult = result.getOrNull()
		} else {
			throwOnFailure(result)
			liveData = webViewModel.webContent
			deps = runner.webContentDependencies
			this.liveData = liveData
			this.state = deps
			// label is set and the fields are saved before the load, so a suspension can resume in
			// the branch above.
			label = 1
			val contentReq = ContentRequestLoader(pageArgs, null)
			// The loader runs on the IO dispatcher; a COROUTINE_SUSPENDED return passes the
			// suspension up to the caller.
			updateResult = CoroutineCalls.withContext(Dispatchers.IO, contentReq, this)
			if (updateResult === coroutineSuspender) {
				return coroutineSuspender
			}
		}
		// A loader result that is not a SiteConfig fails here with a ClassCastException.
		val webContentData = updateResult as SiteConfig
		val screen = this.screen
		val viewModelScope = screen.viewModelScope
		val contentRenviTro = target.renviTro
		val pipeline = this.pipeline
		val isActive2 = isActivePipeline
		val updater2 = updateToolbar
		val fullScreen2 = fullScreenContainer
		// The single browserControl built from the screen tabs flow is shared by the load
		// coroutine, the init coroutine and the final WebContentViewModel.
		val themeVm = InternalBrowserControlStateFlow(deps.screenTabsFlow)
		val browserControl = InternalBrowserControlViewModel(themeVm)
		val screenTabsFlow = deps.screenTabsFlow
		val samlStream = deps.samlStream
		val appCommand = deps.appCommand
		val loginSuccess = deps.loginSuccess
		val cookieRefresher = deps.cookieRefresher
		val resolver2 = LinkActionFunction(deps, pipeline)
		val contentOpener = deps.contentOpener
		val opener2 = CreateCallbackContentFunction(deps, viewModelScope)
		// The web view model lives in the screen's viewModelScope and gets the loaded config, the
		// session streams and the link and content openers.
		val webViewModel = WebViewViewModel(
			viewModelScope,
			webContentData,
			screenTabsFlow,
			samlStream,
			appCommand,
			loginSuccess,
			cookieRefresher,
			resolver2,
			contentOpener,
			opener2,
		)
		val loadCoroutine = InternalBrowserControlCoroutine(browserControl, webViewModel, deps)
		// The load coroutine is launched in the dependencies' scope, so its lifetime follows that
		// scope rather than the screen's.
		deps.scope.launch { loadCoroutine.run() }
		val resolver = CreateWebContentFunction(deps, viewModelScope, webViewModel)
		val pipeHandle = ResolveLinkFunction(deps, pipeline)
		val navHandle = NavigationParentChangeHandler(pipeline)
		val pipelineItem = pipeline.item
		val attachedListener = WebViewAttachFunction(pipelineItem, resolver, pipeHandle, navHandle)
		// LiveData.setValue must run on the main thread, which is why handleWebRequest runs this
		// block on Dispatchers.Main.
		webViewModel.attachFunction.setValue(attachedListener)
		val chromeClients = webViewModel.webChromeClient
		val webViewScope = webViewModel.scope
		// The chrome client uses the web view's own scope, and its view group attach function
		// reaches the full-screen container through fullScreen2.
		val wvClient = ContentWebChromeClient(
			webViewScope,
			deps.loginSuccess,
			deps.chromeHost,
			deps.chromeCallbacks,
			ViewGroupAttachFunction(deps, fullScreen2),
		)
		chromeClients.setValue(wvClient)
		webViewModel.activityResultHandler.setValue(ActivityResultHandler(pipelineItem))
		val initCoroutine = InitWebViewCoroutine(webViewModel, isActive2, pipeline, updater2, browserControl)
		// Initialisation runs in the web view model's scope with the active-pipeline check and the
		// toolbar updater.
		initCoroutine.run(webViewModel.scope)
		val nextSlot = WebContentViewModel(webViewModel, browserControl, contentRenviTro)
		// The old content must be read before screen.webContent is overwritten below, or its
		// position would be lost.
		val previous = screen.webContent
		if (previous != null) {
			val previousWebView = previous.webViewModel
			if (previousWebView != null) {
				// Carry the saved position over from the replaced web content.
				nextSlot.webViewModel.savedPosition = previousWebView.savedPosition
			}
		}
		// The screen keeps the new slot, so the next request for this screen can carry the
		// position over the same way.
		screen.webContent = nextSlot
		liveData.setValue(nextSlot)
		return Unit
	}
}

// ContentRequestRunner, whose web request WebRequestLambda is.
/**
 * Shows one request in its tab: a page gets a new web content view model (WebRequestLambda);
 * success takes a previous error away.
 */
class ContentRequestRunner(
    val webContentDependencies: WebContentViewModelCreator,
    val errorHandler: ContentRequestErrorHandler,
) {
    /**
     * Shows one stack entry. A page goes through handleWebRequest and then handleResponse, while a
     * native content entry throws before anything is shown.
     */
    suspend fun run(
        requestViewModel: ContentRequestViewModel,
        contentViewModel: ContentViewModel,
        pipeline: Pipeline,
        isActivePipeline: (ContentRequestPipeline) -> Boolean,
        fullScreenContainer: () -> ViewGroup?,
        updateToolbar: suspend (String) -> Unit,
    ) {
        when (requestViewModel) {
            is PageStackEntry -> handleWebRequest(requestViewModel, contentViewModel, pipeline, isActivePipeline, fullScreenContainer) {
                // Only non-null titles reach the caller's updater, which takes a non-null String.
                if (it != null) updateToolbar(it)
            }
            is ContentStackEntry -> throw UnsupportedOperationException("No native content for ${requestViewModel.holder().urlResolver.absoluteUrl}")
        }
        // run waits through the raw continuation, so handleResponse can either return
        // COROUTINE_SUSPENDED or finish at once.
        suspendCoroutineUninterceptedOrReturn<Any?> { handleResponse(requestViewModel, contentViewModel, pipeline, null, it) }
    }

    /**
     * The end of a shown request: a previous error is taken away (HandleResponseLambda, on the main
     * thread). Compiled form: [completion] is the caller's, or HandleResponseContinuation resuming
     * here with its label's sign bit set and no arguments.
     */
    fun handleResponse(requestViewModel: Any?, contentViewModel: Any?, pipeline: Any?, result: Any?, completion: Continuation<*>): Any? {
        // Only a HandleResponseContinuation with its sign bit set counts as resuming, and clearing
        // the bit leaves label at 1. Any other completion, such as run's, is wrapped in a new
        // continuation at label 0.
        val continuation = (completion as? HandleResponseContinuation)?.takeIf { it.label and Int.MIN_VALUE != 0 }
            ?.also { it.label -= Int.MIN_VALUE }
            ?: @Suppress("UNCHECKED_CAST") HandleResponseContinuation(this, completion as Continuation<Any?>)
        if (continuation.label == 0) {
            continuation.label = 1
            // label is 1 before the switch, so the resumed call takes the else branch; a
            // suspension is returned to the caller unchanged.
            val cleared = CoroutineCalls.withContext(Dispatchers.Main, HandleResponseLambda(this, null), continuation)
            if (cleared === COROUTINE_SUSPENDED) return cleared
        } else {
            // A failed stored Result is rethrown here; success falls through to Unit.
            throwOnFailure(continuation.result as Result<*>)
        }
        return Unit
    }

    /**
     * Runs WebRequestLambda on the main dispatcher. It passes the same entry as both page
     * arguments and screen, the pipeline's navigation as the pipeline and the entry's page as the
     * target.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun handleWebRequest(
        entry: PageStackEntry,
        contentViewModel: ContentViewModel,
        pipeline: Pipeline,
        isActivePipeline: (ContentRequestPipeline) -> Boolean,
        fullScreenContainer: () -> ViewGroup?,
        updateToolbar: suspend (String?) -> Unit,
    ) = withContext(
        Dispatchers.Main,
        WebRequestLambda(contentViewModel, this, entry, entry, pipeline.navigation, entry.page, isActivePipeline,
            updateToolbar, fullScreenContainer, null) as suspend CoroutineScope.() -> Any?
    )
}

/** The request whose page a web request shows. */
typealias ContentTarget = ContentRequest
