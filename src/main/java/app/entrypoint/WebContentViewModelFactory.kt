/*
 * Curried factory for web content view models. WebContentViewModelFactory(owner) returns a
 * function of a scope and a JavaScript callback that builds one. CurrentActivityRef turns the
 * activity monitor into the suspending activity getter that the view model takes.
 */
package app.entrypoint

import app.webcontent.WebContentViewModel
import kotlinx.coroutines.CoroutineScope

val WebContentViewModelFactory =
    { owner: EntryPointDependenciesImpl ->
        createWebContentViewModel(owner)
    }

/**
 * Each call builds a new WebContentViewModel. The page limit flow and activity monitor come from
 * the shared owner, and the scope and callback come from the caller.
 */
private val createWebContentViewModel =
    { owner: EntryPointDependenciesImpl ->
        { viewModelScope: CoroutineScope, onNewJavaScriptCallbackPayload: (String) -> Unit ->
            WebContentViewModel(
                viewModelScope = viewModelScope,
                contentPageLimitFlow = owner.pageLimitFlow,
                onNewJavaScriptCallbackPayload = onNewJavaScriptCallbackPayload,
                getActivity = CurrentActivityRef(owner.activityMonitor)
            )
        }
    }

/** The current activity, waited for, as a page's JavaScript bridge gets it. */
class CurrentActivityRef(private val monitor: activity.ActivityLifecycleMonitor) : suspend () -> androidx.appcompat.app.AppCompatActivity {
    /**
     * Each call asks the monitor again; this object keeps no activity reference of its own.
     */
    override suspend fun invoke() = monitor.getActivity()
}
