/*
 * Forwards a tab index and a request to loadContentAt, fetching the content request handler anew
 * on every call.
 */
package app.entrypoint

import app.content.ContentRequest

class TabContentLoader(private val owner: EntryPointDependencies) : Function2<Int, ContentRequest, Unit> {
    override fun invoke(index: Int, request: ContentRequest) {
        // Always passes true as the third argument to loadContentAt.
        owner.getContentRequestHandler().loadContentAt(index, request, true)
    }
}
