/*
 * Snapshot of one stack change: its kind, the new current request, the removed requests and the
 * resulting stack.
 */
package content.stack

import app.content.ContentRequestHolder

data class ContentStackUpdate(
    val type: Type,
    val currentContentRequest: ContentRequestHolder,
    val removedContentRequests: Collection<ContentRequestHolder>,
    val currentStack: List<ContentRequestHolder>,
) {
    enum class Type {
        PUSH,
        POP,
    }
}
