/*
 * Describes three kinds of stack action: getting one request, clearing a collection of requests,
 * and popping.
 */
package content.stack

import app.content.ContentRequestHolder

sealed class ContentStackAction {

    data class Get(
        val contentRequest: ContentRequestHolder,
    ) : ContentStackAction()

    data class Clear(
        val contentRequests: Collection<ContentRequestHolder>,
    ) : ContentStackAction()

    object Pop : ContentStackAction()
}
