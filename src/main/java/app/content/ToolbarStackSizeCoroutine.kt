package app.content

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest

class ToolbarStackSizeCoroutine(private val contentController: ContentInitializer) {

    suspend fun run(scope: ProducerScope<Int>) {
        scope.currentStackSize()
    }

    // Sends the stack size of the current entry for every content update.
    private suspend fun ProducerScope<Int>.currentStackSize() {
        // collectLatest cancels the previous entry's size collection, so only the current entry's
        // sizes are sent.
        contentController.pipelineController.contentFlow.collectLatest {
            // Content without an entry or stack sends nothing.
            val i = it.entry?.stack?.stackSize ?: return@collectLatest
            i.collectLatest {
                send(it)
            }
        }
    }

}
