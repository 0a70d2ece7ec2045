/*
 * Filters nulls out of a flow, giving a non-null element type; e.g. 1, null, 2 emits 1, 2.
 */
package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The values of [source] without its nulls. */
class NonNullFlow<T : Any>(private val source: Flow<T?>) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = source.collect { if (it != null) collector.emit(it) }
}
