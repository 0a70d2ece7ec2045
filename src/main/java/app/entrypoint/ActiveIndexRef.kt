/*
 * Forwards each index it receives to the pipeline's updateActiveIndex, always passing false.
 */
package app.entrypoint

import app.content.MultiContentPipeline

class ActiveIndexRef(private val receiver: MultiContentPipeline) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        receiver.updateActiveIndex(index, false)
    }
}
