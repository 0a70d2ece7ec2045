/*
 * Resolves a link to an index with the handler, then hands that index to result and resultFlow in
 * turn.
 */
package app.content

import renvitro.RenviTro

class AppLinkHandleJob(
    private val handler: AppLinkHandler,
    private val url: RenviTro,
    private val request: UrlContentRequest
    ) {
    suspend operator fun invoke() {
        val index = handler.resolve(url)

        handler.result(index, request)
        handler.resultFlow(index)
    }
}
