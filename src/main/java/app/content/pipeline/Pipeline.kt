package app.content.pipeline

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
}
