/*
 * Works on top of MultiContentPipeline: resolve picks a tab index, and callers pass that index to
 * result, which queues the request there, and to resultFlow, which selects the tab.
 */
package app.content

import kotlinx.coroutines.flow.first
import renvitro.RenviTro

/**
 * Takes a link opened from outside the app to a tab: the tab whose root URL's path is the longest
 * start of the link's path, else the selected tab; the link opens there and the tab is selected.
 */
class AppLinkHandler(private val multi: MultiContentPipeline) {
    suspend fun resolve(url: RenviTro): Int {
        // Suspends until some tab exists, so a link that arrives before setup still finds one.
        val update = multi.pipelineState.first { it.pipelines.isNotEmpty() }
        val path = url.path.orEmpty()
        // The host must also match. Example: with tab roots / and /shop on one host, a link to
        // /shop/item matches both and picks /shop, the longer path. A link on another host falls
        // back to the selected tab, or to tab 0 when the index is -1.
        return update.pipelines.withIndex()
            .filter { (_, tab) -> tab.rootRenviTro.host == url.host && path.startsWith(tab.rootRenviTro.path.orEmpty()) }
            .maxByOrNull { (_, tab) -> tab.rootRenviTro.path.orEmpty().length }?.index
            ?: update.current.coerceAtLeast(0)
    }

    fun result(index: Int, request: UrlContentRequest) = multi.addContentRequestToPipeline(index, request, waitForActive = true)

    suspend fun resultFlow(index: Int) = multi.selectPipeline(index, reloadIfSelected = false, force = false)
}
