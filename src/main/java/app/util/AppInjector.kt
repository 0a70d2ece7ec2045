/*
 * Keeps one EntryPointDependencies for the application context and gives it to every caller. A new
 * one is built only when none exists or the held one belongs to a different application context.
 * LOCK guards that check and build, and pushRegistry is documented as being set under it.
 */
package app.util

import android.content.Context
import app.entrypoint.EntryPointDependencies

/**
 * Holds the object graph: every caller gets the one made for the running application.
 */
object AppInjector {
    @JvmField
    val LOCK = Any()

    /** The one push registry, made under LOCK at start-up. */
    @JvmField
    var pushRegistry: session.PushRegistry? = null

    private var dependencies: EntryPointDependencies? = null

    fun getDependencies(context: Context): EntryPointDependencies = synchronized(LOCK) {
        val app = context.applicationContext
        // === compares identity, so a context that is a different object rebuilds the graph.
        dependencies?.takeIf { it.appContext === app }
            ?: EntryPointDependencies(app).also { dependencies = it }
    }

    /** A URL-scheme handler's first step on a request it takes: its onHandleContentRequest. */
    fun inject(handler: app.content.requesthandler.ContentRequestHandler, request: app.content.WebContentRequest) =
        handler.onHandleContentRequest(request)

    /** The context of the application whose graph is held; throws before getDependencies ran. */
    fun context(): Context = checkNotNull(dependencies) { "No object graph yet" }.appContext
}
