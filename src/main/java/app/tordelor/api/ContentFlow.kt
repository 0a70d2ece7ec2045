/*
 * Maps each upstream result, when collected, to its success value as a payload, or to null when
 * the result is not a success.
 */
package app.tordelor.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class ContentFlow(private val upstream: ApiResultFlow) : Flow<ApiPayload?> {
    override suspend fun collect(collector: FlowCollector<ApiPayload?>) {
        val parsedFlow =
            upstream.map {
                val content = (it as? SuccessResult<*>)?.value

                content as ApiPayload?
            }
        parsedFlow.collect(collector)
    }
}
