/*
 * Stack entry for a page request that can hold a web content view model, created lazily and
 * assigned later.
 */
package content.stack

import app.content.ContentRequest
import app.content.ContentRequestHolder
import app.content.ContentRequestItem
import content.viewmodel.WebContentViewModel

class PageStackEntry(
    val page: ContentRequest,
    config: EntryConfig,
) : StackEntryBase(page, config) {

    var state: WebContentViewModel? = null

    /**
     * Delegates to state, so reading or writing either property reaches the same value.
     */
    var webContent by this::state

    val viewModelScope get() = coroutineScope

    override fun holder(): ContentRequestHolder = page
}

/** The entry of a request: native content's for a native request, else a page's. */
fun createContentRequestViewModel(holder: ContentRequestHolder, config: EntryConfig): ContentRequestViewModel =
    if (holder is ContentRequestItem) ContentStackEntry(holder, config) else PageStackEntry(holder as ContentRequest, config)
