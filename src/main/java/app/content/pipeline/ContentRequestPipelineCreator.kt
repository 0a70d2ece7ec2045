/*
 * Builds the parts of a tab. createPipeline gives a pipeline over a new stack in coroutineScope,
 * and createHandler gives a PipelineHandler for a stack and its root. EventProcessor passes a
 * tab's requests to that handler.
 */
package app.content.pipeline

import app.content.ContentRequest
import app.content.requesthandler.ContentRequestHandler
import content.config.ContentStackConfig
import content.stack.ContentStack
import kotlinx.coroutines.CoroutineScope
import renvitro.RenviTro

/** Makes a tab: its content and the handler of its requests, with the app's link handlers for its stack. */
class ContentRequestPipelineCreator(
    val coroutineScope: CoroutineScope,
    private val handlers: (ContentStack) -> List<ContentRequestHandler>,
) {
    fun createPipeline() = ContentRequestPipeline(ContentStack(coroutineScope, ContentStackConfig()))

    fun scope(pipeline: ContentRequestPipeline) = Scope(pipeline.stack, pipeline)

    /**
     * handlers is called once here, and the handler's lambda returns that same list on every
     * request.
     */
    fun createHandler(content: ContentStack, root: RenviTro) = handlers(content).let { PipelineHandler(content, root) { it } }

    class Scope(val content: ContentStack, val navigation: ContentRequestPipeline)

    val eventProcessor = EventProcessor

    /** Hands the requests a tab raises to its handler. */
    object EventProcessor {
        fun process(handler: PipelineHandler, request: ContentRequest) = handler.handle(request)
    }
}
