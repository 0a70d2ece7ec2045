/*
 * Bundles the scope, flows and callbacks that web content view models use, and gives them a second
 * set of names through extension getters. The helpers in this package read from it: contentFactory
 * builds JavaScript callback sinks from a scope and a payload handler, and onNewParent takes the
 * current URL when a refresh is requested. Each getter returns the object held by the constructor
 * property it reads.
 */
package content.viewmodel

import activity.ActivityLifecycleMonitor
import activity.ActivityResult
import config.CachedPageUpdate
import app.config.UpdatedContentMessageRequest
import app.fenrivo.JavaScriptCallbackPayload
import app.fenrivo.JavaScriptCallbackSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import message.TransientMessageHelper
import resources.ResourceProvider
import theme.SiteTheme

/**
 * onMessage is a suspend function, so it can only be called from a coroutine, for example one in
 * coroutineScope.
 */
class WebContentViewModelCreator(
    val coroutineScope: CoroutineScope,
    val resourceProvider: ResourceProvider,
    val activityLifecycleMonitor: ActivityLifecycleMonitor,
    val activityResult: Flow<ActivityResult>,
    val transientMessageHelper: TransientMessageHelper,
    val siteTheme: Flow<SiteTheme>,
    val cachedPageUpdates: Flow<CachedPageUpdate>,
    val updatedContentMessageRequests: Flow<UpdatedContentMessageRequest>,
    val onNewParent: (String) -> Unit,
    val contentFactory: (CoroutineScope, (JavaScriptCallbackPayload) -> Unit) -> JavaScriptCallbackSink,
    val onMessage: suspend (String) -> Unit
)

/** The creator under the name the web request gives it, with its members' names there. */
typealias WebContentDependencies = WebContentViewModelCreator

/**
 * The getters hold no state: each read returns the underlying val, so both names refer to the same
 * flow or object.
 */
val WebContentViewModelCreator.screenTabsFlow get() = siteTheme
val WebContentViewModelCreator.samlStream get() = cachedPageUpdates
val WebContentViewModelCreator.appCommand get() = updatedContentMessageRequests
val WebContentViewModelCreator.loginSuccess get() = resourceProvider
val WebContentViewModelCreator.cookieRefresher get() = transientMessageHelper
val WebContentViewModelCreator.contentOpener get() = onMessage
val WebContentViewModelCreator.scope get() = coroutineScope
val WebContentViewModelCreator.chromeHost get() = activityLifecycleMonitor
val WebContentViewModelCreator.chromeCallbacks get() = activityResult
