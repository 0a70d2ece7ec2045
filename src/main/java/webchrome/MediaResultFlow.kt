package webchrome

import activity.ActivityResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the activity results that carry the client's request code.
 */
class MediaResultFlow(
    private val upstream: Flow<ActivityResult>,
    private val client: ContentWebChromeClient
) : Flow<ActivityResult> {
    /**
     * Results with any other request code are dropped, so several clients can share one upstream.
     */
    override suspend fun collect(collector: FlowCollector<ActivityResult>) {
        upstream.collect {
            if (it.requestCode == client.requestCode) {
                collector.emit(it)
            }
        }
    }
}
