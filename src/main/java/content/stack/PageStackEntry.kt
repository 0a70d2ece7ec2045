package content.stack

import app.content.ContentRequest
import app.content.ContentRequestHolder
import content.viewmodel.WebContentViewModel

class PageStackEntry(
    val page: ContentRequest,
    config: EntryConfig,
) : StackEntryBase(page, config) {

    /**
     * Starts as null and is not passed to the base class; nothing here assigns it.
     */
    var state: WebContentViewModel? = null

    var webContent by this::state

    val viewModelScope get() = coroutineScope

    override fun holder(): ContentRequestHolder = page
}
