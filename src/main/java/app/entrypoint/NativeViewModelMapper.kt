/*
 * Turns a content request view model into an optional native content view model, choosing the
 * result by the request's concrete type.
 */
package app.entrypoint

import content.nativeviewmodels.NativeContentViewModel
import content.stack.ContentRequestViewModel
import content.stack.ContentStackEntry
import content.stack.PageStackEntry

fun createViewModelFromNativeContentRequest(
    contentRequestViewModel: ContentRequestViewModel
): NativeContentViewModel? =
    when (contentRequestViewModel) {
        // always fails for stack entries
        is ContentStackEntry -> throw NullPointerException()
        is PageStackEntry -> null
    }
