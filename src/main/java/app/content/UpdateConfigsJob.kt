/*
 * Emits the configs and index, with a null last value, to multi's requestChannel.
 */
package app.content

import config.ConfigItem

internal class UpdateConfigsJob(
    private val multi: MultiContentPipeline,
    private val configs: List<ConfigItem>,
    private val index: Int,
) {
    suspend operator fun invoke() {
        multi.requestChannel.emit(PipelineUpdate(configs, index, null))
    }
}
