/*
 * Turns a MultiContentPipeline into a function that inserts each ContentRequest at the pipeline's
 * current index.
 */
package app.entrypoint

import app.content.ContentRequest
import app.content.MultiContentPipeline

fun pipelineAddRef(pipeline: MultiContentPipeline): (ContentRequest) -> Unit =
    pipeline::addContentRequestToPipelineAtCurrentIndex
