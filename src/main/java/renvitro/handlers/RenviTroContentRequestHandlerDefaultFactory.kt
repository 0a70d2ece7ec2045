/*
 * Holds shared dependencies and builds each renviTro content request handler from them on demand.
 * Handlers that act later in a coroutine get activityLifecycleMonitor::getActivity, which they
 * suspend on. The native handler instead reads currentActivity at once and may get null. The same
 * coroutineScope and toolbar color flow are shared by every handler that takes them.
 */
package renvitro.handlers

import activity.ActivityLifecycleMonitor
import android.content.Context
import app.config.LaunchUrlStore
import app.content.ContentDownloader
import app.content.WebContentRequest
import app.content.requesthandler.ContentRequestHandler
import app.entrypoint.ContentRequestConsumer
import app.entrypoint.ContentRequestHandlerProvider
import app.entrypoint.ContentShowRef
import app.entrypoint.IntegerFlowMapper
import app.tordelor.api.SitesResponse
import app.login.LoginParamsHandler
import app.web.BiometricAuthenticationChallengeUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Creates the content request handlers for kgo URLs. */
class RenviTroContentRequestHandlerDefaultFactory(
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val loginParamsHandler: LoginParamsHandler,
    private val launchUrlStore: LaunchUrlStore,
    sitesApiResponse: MutableStateFlow<SitesResponse>,
    private val activityLifecycleMonitor: ActivityLifecycleMonitor,
    private val contentDownloader: ContentDownloader,
    provider: ContentRequestHandlerProvider,
    internalBrowserCallback: ContentShowRef,
    topNavigationBarThemeBackgroundColor: IntegerFlowMapper,
    contentRequestHandler: ContentRequestConsumer
){
    /**
     * These assignments narrow the constructor parameters to the read-only or function types the
     * handlers expect, so the MutableStateFlow is exposed here only as a StateFlow.
     */
    private val sitesApiResponse: StateFlow<SitesResponse> = sitesApiResponse
    private val provider: () -> ContentRequestHandler = provider
    private val internalBrowserCallback: (WebContentRequest) -> Unit = internalBrowserCallback
    private val topNavigationBarThemeBackgroundColor: Flow<Int?> = topNavigationBarThemeBackgroundColor
    private val contentRequestHandler: suspend (WebContentRequest) -> Unit = contentRequestHandler

    //region Handlers
    val loginRenviTroContentRequestHandler
        get() = LoginRenviTroContentRequestHandler(
            coroutineScope,
            activityLifecycleMonitor::getActivity,
            topNavigationBarThemeBackgroundColor
        )
    /**
     * Each getter here builds a new handler on every read, so two reads of the same property give
     * two distinct instances that share no handler state.
     */
    val nativeRenviTroContentRequestHandler
        get() = NativeRenviTroContentRequestHandler { activityLifecycleMonitor.currentActivity }
    val appSwitchRenviTroContentRequestHandler
        get() = AppSwitchRenviTroContentRequestHandler(launchUrlStore, coroutineScope)
    /**
     * The download handler's predicate is contentDownloader.startDownload, whose Boolean decides
     * between Success and Failure.
     */
    val downloadRenviTroContentRequestHandler
        get() = DownloadRenviTroContentRequestHandler(contentDownloader::startDownload)
    val internalBrowserRenviTroContentRequestHandler
        get() = InternalBrowserRenviTroContentRequestHandler(internalBrowserCallback)
    val contactRenviTroContentRequestHandler
        get() = ContactRenviTroContentRequestHandler(context)
    val intentRenviTroContentRequestHandler
        get() = IntentRenviTroContentRequestHandler(context)
    val externalBrowserRenviTroContentRequestHandler
        get() = ExternalBrowserRenviTroContentRequestHandler(
            coroutineScope,
            activityLifecycleMonitor::getActivity,
            topNavigationBarThemeBackgroundColor
        )
    //endregion

    private suspend fun createBiometricAuthenticationChallengeUi(
        challengeTitle: String,
        successCallback: (Any?) -> Unit,
        failureCallback: (Any?) -> Unit
    ): Any? {
        // The activity is awaited through getActivity before the UI object is built, and that
        // object is returned typed only as Any?.
        return BiometricAuthenticationChallengeUi(
            activityLifecycleMonitor.getActivity(), coroutineScope, challengeTitle, successCallback, failureCallback
        )
    }
}
