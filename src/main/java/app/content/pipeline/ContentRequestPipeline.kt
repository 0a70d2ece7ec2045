/*
 * Wraps one tab's ContentStack. state and states expose the stack's size and its current request
 * as flows, and navigateBack goes back one page. Resolver pushes a page's ContentRequest into
 * events, where the tab's handler collects it.
 */
package app.content.pipeline

import app.content.ContentRequest
import app.content.ContentRequestHolder
import content.stack.ContentStack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * One tab's content: its stack of requests, whose top the tab shows, and the requests its pages
 * raise ([events]), which the tab's handler takes.
 */
class ContentRequestPipeline(val stack: ContentStack) {
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    /** The stack's size: 0 before the first page, 1 at the tab's root. */
    val state: StateFlow<Int> get() = stack.stackSize

    /** The request shown now, once per stack change. */
    val states: Flow<ContentRequestHolder> = stack.stackState.filterNotNull().map { it.currentContentRequest }

    /** The tab itself, to which its pages attach. */
    val item get() = this

    /** Hands links from the pages to the tab's handler. */
    val resolver = Resolver()

    fun navigateBack() = stack.goBack()

    inner class Resolver {
        // Returns tryEmit's result, which is false when a collector's 64-slot buffer is full and
        // the request is dropped.
        fun resolve(request: ContentRequest): Any = events.tryEmit(request)
    }
}
