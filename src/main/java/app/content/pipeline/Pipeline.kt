/*
 * Groups one tab's root URL, handler and content. On construction it hands the root request and
 * then the optional extra one to the handler, so the tab starts with content.
 */
package app.content.pipeline

import app.content.ContentRequest
import renvitro.RenviTro

/** One tab: its root URL, its handler, its content, and the URL to open over the root first. */
class Pipeline(
    val rootRenviTro: RenviTro,
    val content: PipelineHandler,
    val pipeline: ContentRequestPipeline,
    val navigation: ContentRequestPipeline,
    val additionalRenviTro: RenviTro?,
) {
    val source get() = pipeline

    val stack get() = pipeline.stack

    init {
        // A tab opens at its root, with the additional URL (the one kept over a login) on top.
        content.handle(ContentRequest(rootRenviTro))
        additionalRenviTro?.let { content.handle(ContentRequest(it)) }
    }
}
