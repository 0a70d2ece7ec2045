/*
 * Wraps a native content request item as a stack entry whose holder is that item.
 */
package content.stack

import app.content.ContentRequestHolder
import app.content.ContentRequestItem

class ContentStackEntry(
    val request: ContentRequestItem,
    config: EntryConfig,
) : StackEntryBase(request, config) {

    override fun holder(): ContentRequestHolder = request
}
